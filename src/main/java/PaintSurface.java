import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

// A component to act as a paint surface. Painting is currently a no-op.
class PaintSurface extends JComponent {
	Graphics2D g2;

	PaintSurface(String title) {
	}

	/**
	 * Empty override, so nothing is drawn, not even child components or borders.
	 */
	public void paint(Graphics g) {
	}
}
