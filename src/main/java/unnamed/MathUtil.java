/*
 * Stateless geometry and comparison helpers over Position values and plain numbers:
 * tolerance-based equality, horizontal distance, angle wrapping, and the yaw and pitch needed to
 * face one position from another.
 */
package unnamed;

import org.bukkit.util.Vector;

public class MathUtil {

	/**
	 * Y is zeroed on the fresh vectors toVector returns, so neither Position changes and only X
	 * and Z count.
	 */
	public double horizontalDistance(Position to, Position from) {
		Vector vec = to.toVector().setY(0);
		return vec.distance(from.toVector().setY(0));
	}
	
	/**
	 * The three equality tests differ only in their strict bound: 0.001 here, 0.035 and 0.125
	 * below.
	 */
	public boolean isNearlyEqual(double d1, double d2){
		if(Math.abs(d1 - d2) < 0.001){
			return true;
		}
		return false;
	}
	
	public boolean isApproximatelyEqual(double d1, double d2){
		if(Math.abs(d1 - d2) < 0.035){
			return true;
		}
		return false;
	}
	
	public boolean isLooselyEqual(double d1, double d2){
		if(Math.abs(d1 - d2) < 0.125){
			return true;
		}
		return false;
	}
	
	public double xDifference(Position player, Position entity){
		// Both 0.6 terms are subtracted, so this equals |player.x - entity.x - 1.2|; zDifference
		// does the same on Z.
		return Math.abs(player.getX() - 0.6 - entity.getX() - 0.6);
	}
	
	public double zDifference(Position player, Position entity){
		return Math.abs(player.getZ() - 0.6 - entity.getZ() - 0.6);
	}
	
	// returns greatest common divisor
	public long gcd(long a, long b) {
	    // Euclid's loop: gcd(48, 18) steps 48%18=12, 18%12=6, 12%6=0 and returns 6. If b is 0 or
	    // negative, a comes back unchanged.
	    while (b > 0) {
	        long temp = b;
	        b = a % b;
	        a = temp;
	    }
	    return a;
	}
	
	 public float normalizeAngle(float angle) {
	        // Java's % keeps the sign of the angle, so results land in [-180, 180): 370 gives 10,
	        // 190 gives -170 and -190 gives 170.
	        if ((angle %= 360.0F) >= 180.0F) {
	            angle -= 360.0F;
	        }
	        if (angle < -180.0F) {
	            angle += 360.0F;
	        }
	        return angle;
	    }
	    public float[] getRotationTo(Position one, Position two) {
	        // get the differences between player's position and target
	        double diffX = two.getX() - one.getX();
	        double diffZ = two.getZ() - one.getZ();
	        // The two +2 terms cancel, leaving two.y - one.y - 0.4.
	        double diffY = two.getY() + 2 - 0.4 - (one.getY() + 2);

	        // yaw and pitch pointing from one towards two
	        double dist = Math.sqrt(diffX * diffX + diffZ * diffZ);
	        // A target straight along +Z gives atan2(1, 0) = 90 degrees, so yaw 0. A target above
	        // gives negative pitch.
	        float yaw = (float) (Math.atan2(diffZ, diffX) * 180.0D / Math.PI) - 90.0F;
	        float pitch = (float) (-Math.atan2(diffY, dist) * 180.0D / Math.PI);

	        return new float[]{ yaw, pitch };
	    }
}
