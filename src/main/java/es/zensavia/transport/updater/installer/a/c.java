package es.zensavia.transport.updater.installer.a;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Ventana del instalador: las páginas ({@link a}, {@link i}, {@link n}) arriba y el panel de progreso
 * ({@link g}) abajo, cuyo texto recibe lo que se escribe con {@link #print(String)}.
 */
public class c extends JFrame {

    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final g progress = new g();

    public c() {
        super();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        add(new a(this));
        add(new i(this));
        add(new n(this));
        getContentPane().add(pages, BorderLayout.CENTER);
        getContentPane().add(progress, BorderLayout.SOUTH);
        pack();
    }

    private void add(final m page) {
        pages.add(page, page.getClass().getName());
    }

    /** Muestra la página. */
    final void a(final m page) {
        cards.show(pages, page.getClass().getName());
    }

    public final void print(final String text) {
        progress.a().append(text);
    }

    public final void println() {
        progress.a().append(System.lineSeparator());
    }

    public final void flush() {
        final JTextArea area = progress.a();
        area.setCaretPosition(area.getDocument().getLength());
    }

    public final void close() {
        dispose();
    }
}
