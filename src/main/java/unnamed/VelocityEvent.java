package unnamed;

import org.bukkit.util.Vector;

public class VelocityEvent extends UserContext {

	private Vector velocity;
	
	public VelocityEvent(UserData user, Vector vector) {
		this.user = user;
		this.velocity = vector;
	}
	
	public Vector getVelocity() {
		return this.velocity;
	}
	
	// Packet velocity values are in units of 1/8000 block per tick
	public double getVerticalSpeed() {
		return velocity.getY() / 8000;
	}
	
	public double getHorizontalSpeed() {
		// The length of the X and Z part, e.g. X 8000 and Z 8000 give about 1.414.
		return Math.sqrt(velocity.getX() * velocity.getX() + velocity.getZ() * velocity.getZ()) / 8000;
	}
}
