package reef.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IOUtils {
	public static String toString(InputStream stream) throws IOException {
		final int BUFFER_SIZE=1024;
		byte[] buffer=new byte[BUFFER_SIZE];
		int length=0;
		// Collect all bytes first so multi-byte characters are not split at buffer boundaries
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		while ((length=stream.read(buffer))>=0)
			out.write(buffer, 0, length);
		// Decodes the collected bytes with the platform default charset.
		return out.toString();
	}

	private IOUtils() {
	}

}
