import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

/**
 * Joins an EGTBViewer as an applet host does: a stub and context give the lang parameter, the
 * code base (the built applet folder) and its images, then init() runs in a shown frame.
 */
class AppletHost
{
	static EGTBViewer start(String lang) throws Exception
	{
		URL codeBase = new File("target/applet/").toURI().toURL();
		EGTBViewer viewer = new EGTBViewer();
		viewer.setStub((AppletStub) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
			new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, m, args) -> {
				switch (m.getName()) {
				case "getParameter": return "lang".equals(args[0]) ? lang : null;
				case "getCodeBase": case "getDocumentBase": return codeBase;
				case "getAppletContext": return proxy;
				case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
				case "isActive": return true;
				default: return null;
				}
			}));
		Frame frame = new Frame();
		frame.add(viewer);
		viewer.setSize(900, 460);
		viewer.init();
		frame.pack();
		frame.setVisible(true);
		return viewer;
	}
}
