package es.zensavia.transport.updater.installer.a;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel con el resultado de las dos instalaciones de la página {@link i}.
 */
public final class h extends JPanel {

    private final JLabel first = new JLabel();
    private final JLabel second = new JLabel();

    public h() {
        super(new GridLayout(2, 1));
        add(first);
        add(second);
    }

    public final JLabel a() {
        return first;
    }

    public final JLabel b() {
        return second;
    }
}
