package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit 1.12.2's plugin manager: the known permission nodes, and the listeners that
 * the server's events go to.
 */
public class PluginManager {
	private final Set<String> permissions = new HashSet<String>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * The plugin argument is ignored here, while Bukkit ties each handler to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// As in Bukkit, a node may be defined once.
	public void addPermission(Permission permission) {
		if (!permissions.add(permission.getName().toLowerCase())) {
			throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined.");
		}
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	// Calls each @EventHandler method that takes this kind of event. A handler's fault is
	// reported and the next handler still runs.
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			// Only public methods are scanned, with no priority order, while Bukkit also finds
			// non-public handlers and runs them by EventPriority.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						e.getCause().printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
