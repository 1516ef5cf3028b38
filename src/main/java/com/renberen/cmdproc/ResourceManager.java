package com.renberen.cmdproc;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the program's images and files. A folder name is looked up under the resource base
 * given to the constructor (a jar, zip or folder URL), then on the class path; a class looks
 * up the name relative to its package.
 */
public class ResourceManager {

	private static String BasePath = "file:wvres.jar";

	public ResourceManager(String basePath) {
		BasePath = basePath;
	}

	/** Returns the whole content of the resource, or null where it is absent. */
	public static byte[] GetResource(Object base, String name) {
		try (InputStream in = Open(base, name)) {
			return in == null ? null : in.readAllBytes();
		}
		catch (Exception e) {
			return null;
		}
	}

	private static InputStream Open(Object base, String name) throws Exception {
		if (base instanceof Class) {
			return ((Class<?>) base).getResourceAsStream(name);
		}
		String path = base + name;
		boolean archive = BasePath.endsWith(".jar") || BasePath.endsWith(".zip");
		try {
			return new URL(archive ? "jar:" + BasePath + "!/" + path : BasePath + "/" + path).openStream();
		}
		catch (Exception e) {
			return ResourceManager.class.getClassLoader().getResourceAsStream(path);
		}
	}
}
