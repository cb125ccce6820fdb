/*
 * Serves one fixed user from Jetty's in-memory user map: on start it registers the stored
 * username, one role and a credential parsed from the stored password; nothing else loads.
 */
package es.zensavia.transport.service;

import java.io.IOException;

import org.eclipse.jetty.security.MappedLoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.security.Credential;

public class OptLoginService extends MappedLoginService {

    private String   username   = OptLoginService$AbstractService.B("");
    private String   role       = OptLoginService$AbstractService.B("");
    private String   credential = OptLoginService$AbstractService.B("");

    public OptLoginService() {
    }

    /**
     * The role keeps its default.
     */
    public OptLoginService(String un, String pwd) {
        username = un;
        credential = pwd;
    }

    @Override
    protected void doStart() throws Exception {
        super.doStart();
        String[] roles = { role };
        Credential cd = Credential.getCredential(credential);
        putUser(username, cd, roles);
    }

    @Override
    protected void loadUsers() throws IOException {
    }

    @Override
    protected UserIdentity loadUser(String username) {
        // Names absent from the map are never found, so their logins fail.
        return null;
    }

}
