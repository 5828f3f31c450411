// Stand-in for the native engine library buzzmobile: it records each call it gets and prints it
// as one line; no game logic and no drawing.
package buzzmobile;

import java.util.ArrayList;
import java.util.List;

public class Engine {
	/** Each call in order: the method's name and its arguments. */
	public static final List<String> calls = new ArrayList<>();
	/** The engine's menu state, answered by nativeMenuOpen. */
	public static int menuOpen = 0;
	/** The engine's request to open the explore page, answered by nativeOpenURL. */
	public static int openURL = 0;
	/** The bytes of the last nativeFileContents call. */
	public static byte[] contents;

	/** Forgets the calls and sets both answers back to 0. */
	public static void reset() {
		calls.clear();
		menuOpen = 0;
		openURL = 0;
		contents = null;
	}

	/** The recorded calls of the one method named. */
	public static List<String> calls(String name) {
		List<String> named = new ArrayList<>();
		for (String call : calls)
			if (call.split(" ")[0].equals(name))
				named.add(call);
		return named;
	}

	static void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args)
			line.append(' ').append(arg);
		calls.add(line.toString());
		System.out.println(line);
	}
}
