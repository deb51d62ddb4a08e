/*
 * Loads plugin classes child-first: the plugin's own dex is searched before the parent. The
 * exception is names whose package starts with a whitePrefixes entry, which take DexClassLoader's
 * usual parent-first route. Native libraries are looked up in the plugin's path first, then in the
 * parent's. loadInstance uses loadClass to create a plugin object typed as a class both sides
 * share.
 */
package plugin.loader;

import android.os.Build;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import plugin.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginClassLoader extends DexClassLoader {
    /**
     * Compared with String.startsWith, so prefix "com.foo" also matches package "com.foobar"; it
     * must be non-null because every loadClass call iterates it.
     */
    public final String[] whitePrefixes;
    public ClassLoader parentLoader;
    /**
     * Reflected ClassLoader.findLibrary, looked up on first use and reused afterwards.
     */
    public Method cachedFindLibrary;

    public PluginClassLoader(String dexPath,
                             String optimizedDirectory,
                             String librarySearchPath,
                             ClassLoader parent,
                             String[] whitePrefixes) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.parentLoader = parent;
        this.whitePrefixes = whitePrefixes;
    }

    /**
     * Override the loadClass method to change the delegate order
     */
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // A name without a dot keeps the empty package, which only an empty prefix matches;
        // "com.foo.Bar" gives "com.foo".
        String packageName = "";
        int lastDot = name.lastIndexOf('.');
        if (lastDot != -1) {
            packageName = name.substring(0, lastDot);
        }
        boolean isWhiteInterface = false;
        for (String prefix : whitePrefixes) {
            if (packageName.startsWith(prefix)) {
                isWhiteInterface = true;
                break;
            }
        }
        if (isWhiteInterface) {
            Logger.log("PluginSDK", "loadClass isWhiteInterface:" + name);

            return super.loadClass(name, resolve);
        }
        // Child-first: an already defined class wins, then the plugin's dex via findClass, and
        // only then the parent.
        Class<?> clazz = findLoadedClass(name);
        if (clazz == null) {
            ClassNotFoundException suppressed = null;
            try {
                clazz = findClass(name);
            } catch (ClassNotFoundException e) {
                suppressed = e;
            }
            if (clazz == null) {
                try {
                    clazz = parentLoader.loadClass(name);
                } catch (ClassNotFoundException e) {

                    // Attaches the plugin's own failure to the parent's exception so both lookups
                    // show in the trace; addSuppressed exists only from API 19.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
            }
        }
        return clazz;
    }

    /**
     * Returns the constructed instance;
     */
    public <T> T loadInstance(Class<T> superClass, String clazzName) throws Exception {
        try {
            // Uses the overridden loadClass, so the same delegation order applies; newInstance
            // needs an accessible no-argument constructor.
            Class<?> clazz = loadClass(clazzName);
            return superClass.cast(clazz.newInstance());
        } catch (ClassNotFoundException
                | InstantiationException
                | ClassCastException
                | IllegalAccessException e) {
            throw new Exception(e);
        }
    }

    @Override
    public String findLibrary(String name) {

        String result = super.findLibrary(name);
        if (result != null) {
            return result;
        }
        if (parentLoader instanceof BaseDexClassLoader) {

            return ((BaseDexClassLoader) parentLoader).findLibrary(name);
        } else {
            try {
                if (cachedFindLibrary == null) {
                    // findLibrary is protected on ClassLoader, so it is reached reflectively.
                    cachedFindLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                    cachedFindLibrary.setAccessible(true);
                }
                return (String) cachedFindLibrary.invoke(parentLoader, name);
            } catch (NoSuchMethodException
                    | InvocationTargetException
                    | IllegalAccessException e) {
                // A reflection failure is reported as not found.
                e.printStackTrace();
                return null;
            }
        }
    }
}
