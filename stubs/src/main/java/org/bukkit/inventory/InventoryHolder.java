// Stand-in for the server API's InventoryHolder.
package org.bukkit.inventory;

public interface InventoryHolder {
}
