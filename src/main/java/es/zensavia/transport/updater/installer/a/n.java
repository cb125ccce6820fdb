package es.zensavia.transport.updater.installer.a;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPasswordField;

/**
 * Página que pide la clave y lanza la instalación con ella ({@link InstallTask}).
 */
public final class n extends m {

    private final JPasswordField password = new JPasswordField();
    private final JButton button = new JButton();

    public n(final c a) {
        super(a);
        add(password, BorderLayout.CENTER);
        add(button, BorderLayout.SOUTH);
        button.addActionListener(e -> a(password.getPassword()));
    }

    @Override
    public final void a() {
        this.a.a(this);
    }

    @Override
    protected final void a(final char[] password) {
        button.setEnabled(false);
        new InstallTask(this, password).execute();
    }
}
