// A thread that keeps repainting the paint surface it is given, until it is interrupted.
class AnimationThread extends Thread {
	PaintSurface surface;

	AnimationThread(PaintSurface surface) {
		this.surface = surface;
	}

	public void run() {
		while (!isInterrupted()) {
			surface.repaint();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
