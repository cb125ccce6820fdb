package es.zensavia.transport.updater.installer.a;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Página de la ventana del instalador ({@link c}): un título arriba; {@link #a()} la muestra y
 * {@link #a(char[])} lanza su tarea con la clave dada.
 */
public abstract class m extends JPanel {

    static final Logger b = LoggerFactory.getLogger(m.class);

    protected final c a;

    private final JLabel title = new JLabel();

    protected m(final c a) {
        // The title takes NORTH; subclasses place their own parts in CENTER and SOUTH.
        super(new BorderLayout());
        this.a = a;
        add(title, BorderLayout.NORTH);
    }

    /**
     * Lets subclasses set the title text.
     */
    protected final JLabel g() {
        return title;
    }

    public abstract void a();

    protected abstract void a(char[] password);
}
