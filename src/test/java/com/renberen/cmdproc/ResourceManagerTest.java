/*
 * Tests that ResourceManager.GetResource returns a resource's bytes from a folder path or relative
 * to a class's package, and null for a name not found. It also checks that a jar or directory base
 * given to the constructor is searched. The constructor sets a base that the static lookups share,
 * so a test's base stays until the After method sets it back.
 */
package com.renberen.cmdproc;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

public class ResourceManagerTest {

	@After
	public void resetBase() {
		// Puts the base back, so a jar or directory set by one test does not carry into the next.
		new ResourceManager("file:wvres.jar");
	}

	@Test
	public void folderBaseFindsShippedImageAndNullWhenAbsent() {
		assertNotNull(ResourceManager.GetResource("resources/images/", "logo_icon.gif"));
		assertNull(ResourceManager.GetResource("resources/images/", "no_such_rol.gif"));
	}

	@Test
	public void classBaseLooksUpRelativeToPackage() {
		assertNotNull(ResourceManager.GetResource(wallview.DualWallConfig.class, "images/logo_icon.gif"));
		assertNull(ResourceManager.GetResource(wallview.DualWallConfig.class, "images/no_such_rol.gif"));
	}

	@Test
	public void baseGivenToConstructorIsReadFirst() throws Exception {
		File jar = File.createTempFile("wvres", ".jar");
		jar.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			zip.putNextEntry(new ZipEntry("resources/utilities/rdacfg.txt"));
			zip.write("PORT=9092".getBytes());
		}
		new ResourceManager(jar.toURI().toString());
		// The entry's text comes back as the bytes written, found through the jar base set just
		// before.
		assertEquals("PORT=9092", new String(ResourceManager.GetResource("resources/utilities/", "rdacfg.txt")));

		File dir = Files.createTempDirectory("wvres").toFile();
		new File(dir, "resources/images").mkdirs();
		Files.write(new File(dir, "resources/images/only_here.gif").toPath(), new byte[] {1, 2, 3});
		new ResourceManager(dir.toURI().toString());
		assertArrayEquals(new byte[] {1, 2, 3}, ResourceManager.GetResource("resources/images/", "only_here.gif"));
	}
}
