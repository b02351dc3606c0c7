// Stand-in for the server API's PluginManager: @EventHandler methods called by event type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> methods = new ArrayList<Method>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				listeners.add(listener);
				methods.add(method);
			}
		}
	}

	/** Removes every handler of the listener, as HandlerList.unregisterAll does. */
	public void unregisterEvents(Listener listener) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i) == listener) {
				listeners.remove(i);
				methods.remove(i);
			}
		}
	}

	/**
	 * Calls each handler of the event's type registered before the call began; a handler's exception
	 * is printed and the others still run.
	 */
	public void callEvent(Event event) {
		List<Listener> listeners = new ArrayList<Listener>(this.listeners);
		List<Method> methods = new ArrayList<Method>(this.methods);
		for (int i = 0; i < methods.size(); i++) {
			Method method = methods.get(i);
			if (!method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				method.invoke(listeners.get(i), event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().print("[console] Could not pass event " + event.getClass().getSimpleName()
						+ " to " + listeners.get(i).getClass().getName() + ": " + e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
