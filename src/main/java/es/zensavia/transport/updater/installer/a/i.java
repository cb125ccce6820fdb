package es.zensavia.transport.updater.installer.a;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Página de instalación de los servicios: opción, cuatro datos y el resultado ({@link h}); la tarea
 * es {@link InstallWorker}.
 */
public final class i extends m {

    private final JRadioButton option = new JRadioButton();
    private final JTextField[] fields = {new JTextField(), new JTextField(), new JTextField(), new JTextField()};
    private final h result = new h();
    private final JButton button = new JButton();

    public i(final c a) {
        super(a);
        final JPanel form = new JPanel(new GridLayout(0, 1));
        form.add(option);
        for (JTextField field : fields) {
            form.add(field);
        }
        form.add(result);
        add(form, BorderLayout.CENTER);
        add(button, BorderLayout.SOUTH);
        button.addActionListener(e -> a(new char[0]));
    }

    @Override
    public final void a() {
        this.a.a(this);
    }

    @Override
    protected final void a(final char[] password) {
        button.setEnabled(false);
        new InstallWorker(this, option.isSelected(), fields[0].getText(), fields[1].getText(),
                fields[2].getText(), fields[3].getText()).execute();
    }
}
