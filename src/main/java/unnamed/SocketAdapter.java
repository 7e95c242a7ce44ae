package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Declares four operations on SSL sockets: a support check, a per-socket match, extension setup
 * from a string and a list, and reading the selected protocol. The last two may throw
 * NoSuchMethodException.
 */
public interface SocketAdapter {

	boolean isSupported();

	boolean matchesSocket(SSLSocket sslSocket);

	void configureTlsExtensions(SSLSocket sslSocket, String str, List list)
			throws NoSuchMethodException;

	String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException;
}
