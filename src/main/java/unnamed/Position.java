/*
 * A mutable point with optional yaw and pitch, used by the math helpers. It converts to a new
 * Bukkit Vector on each call and to block coordinates by flooring.
 */
package unnamed;

import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class Position {
	
	private double posX, posY, posZ;
	
	private float yaw, pitch;
	
	
    /**
     * With this constructor, yaw and pitch stay 0.
     */
    public Position(double x, double y, double z){
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }
    public Position(double x, double y, double z, float yaw, float pitch){
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
    public Vector toVector(){
        return new Vector(posX, posY, posZ);
    }
    
    public double getX() {
    	return this.posX;
    }
    
    public int getBlockX() {
    	return toBlockCoord(posX);
    }

    public double getY() {
    	return this.posY;
    }
    
    public int getBlockY() {
    	return toBlockCoord(posY);
    }
    
    public double getZ() {
    	return this.posZ;
    }
    
    public int getBlockZ() {
    	return toBlockCoord(posZ);
    }
    
    /**
     * The setters take int, so only whole coordinates can be stored through them.
     */
    public void setX(int x) {
    	this.posX = x;
    }
    
    public void setY(int y) {
    	this.posY = y;
    }
    
    public void setZ(int z) {
    	this.posZ = z;
    }
    
    /**
     * Yaw and pitch are stored as float and widened to double on read.
     */
    public double getYaw() {
    	return yaw;
    }
    
    public double getPitch() {
    	return pitch;
    }
    
    public void setYaw(float yaw) {
    	this.yaw = yaw;
    }
    
    public void setPitch(float pitch) {
    	this.pitch = pitch;
    }
    
    /**
     * This is flooring, not truncation: 2.7 gives 2 and -0.5 gives -1, so negative coordinates map
     * to the block they lie in.
     */
    public int toBlockCoord(double loc) {
    	return NumberConversions.floor(loc);
    }
}
