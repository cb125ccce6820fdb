package es.zensavia.transport.b;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

/**
 * Key manager that serves the key store's one certificate chain and private key under its
 * alias, whatever key type or issuers are asked for.
 */
public final class a_2 extends X509ExtendedKeyManager {

    private final String alias;

    private final X509Certificate[] chain;

    private final PrivateKey key;

    public a_2(final b source) {
        alias = source.getAlias();
        chain = source.getChain();
        key = source.g();
    }

    @Override
    public final String[] getClientAliases(final String keyType, final Principal[] issuers) {
        return new String[] { alias };
    }

    @Override
    public final String chooseClientAlias(final String[] keyType, final Principal[] issuers, final Socket socket) {
        return alias;
    }

    @Override
    public final String[] getServerAliases(final String keyType, final Principal[] issuers) {
        return new String[] { alias };
    }

    @Override
    public final String chooseServerAlias(final String keyType, final Principal[] issuers, final Socket socket) {
        return alias;
    }

    @Override
    public final String chooseEngineServerAlias(final String keyType, final Principal[] issuers, final SSLEngine engine) {
        return alias;
    }

    @Override
    public final X509Certificate[] getCertificateChain(final String requested) {
        return chain;
    }

    @Override
    public final PrivateKey getPrivateKey(final String requested) {
        return key;
    }
}
