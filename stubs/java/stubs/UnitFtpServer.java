package stubs;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stands for the unit's FTP server: Apache FtpServer on a loopback address, where any user,
 * anonymous too, logs in with any password and reads and writes one folder (under target/).
 * The images and EDID files the program uploads land there, and its downloads come from there.
 */
public class UnitFtpServer {

	private FtpServer Server;
	private Listener pListener;

	/** Port 0 takes a free port. */
	public UnitFtpServer(String address, int port, File root) throws FtpException {
		root.mkdirs();
		BaseUser Owner = new BaseUser();
		Owner.setHomeDirectory(root.getAbsolutePath());
		Owner.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));

		ListenerFactory Lf = new ListenerFactory();
		Lf.setServerAddress(address);
		Lf.setPort(port);
		DataConnectionConfigurationFactory Dcf = new DataConnectionConfigurationFactory();
		Dcf.setPassiveAddress(address);
		Lf.setDataConnectionConfiguration(Dcf.createDataConnectionConfiguration());
		pListener = Lf.createListener();

		FtpServerFactory Sf = new FtpServerFactory();
		Sf.addListener("default", pListener);
		Sf.setUserManager(new AnyUserManager(Owner));
		Server = Sf.createServer();
		Server.start();
	}

	public int GetPort() {
		return pListener.getPort();
	}

	public void Stop() {
		Server.stop();
	}

	/** UnitFtpServer address port folder */
	public static void main(String[] args) throws FtpException {
		UnitFtpServer ftp = new UnitFtpServer(args[0], Integer.parseInt(args[1]), new File(args[2]));
		System.out.println("Stand-in FTP server of the unit serves ftp://" + args[0] + ":" + ftp.GetPort() + " from " + args[2]);
	}

	/** Every name is a user with the folder's rights. */
	static class AnyUserManager implements UserManager {

		private BaseUser Owner;

		AnyUserManager(BaseUser Owner) {
			this.Owner = Owner;
		}

		public User getUserByName(String name) {
			BaseUser u = new BaseUser(Owner);
			u.setName(name);
			return u;
		}

		public User authenticate(Authentication auth) {
			return getUserByName(auth instanceof UsernamePasswordAuthentication
					? ((UsernamePasswordAuthentication) auth).getUsername() : ANONYMOUS);
		}

		public String[] getAllUserNames() {
			return new String[0];
		}

		public void delete(String name) {
		}

		public void save(User user) {
		}

		public boolean doesExist(String name) {
			return true;
		}

		public String getAdminName() {
			return "admin";
		}

		public boolean isAdmin(String name) {
			return false;
		}
	}
}
