/*
 * Holds the fields of an open request and renders them for logs, but only when debug logging is
 * on. toString builds a one-line summary of every field. As a side effect it writes the method's
 * inputs to the Android log as nested Java-like literals through logArguments, which recurses into
 * arrays. With debug logging off, toString returns the default Object text and nothing is logged.
 */
package hr.telleza.android.remoting.open;

import android.util.Log;

import java.lang.reflect.Array;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.ArrayFormatter;

public final class OpenRequest {

	String protocolVersion;
	String  clientVersion;
	String downloadId;
	String requestId;
	String serviceName;
	String methodName;
	RequestStatistics requestStatistics;
	DigitalSignature digitalSignature;
	String keyCodeHash;
	Boolean requireServerTime;
	String requestVariables;
	Object[] inputs;

	/**
	 * Strips the package prefix and any trailing ';' from the runtime class name, so the array
	 * class name "[Ljava.lang.String;" becomes "String". Returns an empty string when debug
	 * logging is off.
	 */
	private static String simpleClassName(Class clazz) {
		String simpleClassName = "";
		if (AppConstants.DEBUG_LOGGING) {
			String aClassName = clazz.getName();
			simpleClassName = aClassName.substring(aClassName.lastIndexOf('.') + 1);
			if (simpleClassName.lastIndexOf(';') != -1) {
				simpleClassName = simpleClassName.substring(0, simpleClassName.lastIndexOf(';'));
			}
		}
		return simpleClassName;
	}

	public static void logArguments(String tag, String methodName, Object argument, String indent) {
		if (AppConstants.DEBUG_LOGGING) {
			if (methodName != null) {
				Log.i(tag, "");
				Log.i(tag, indent + "/////////////////////////////////////////////////");
				Log.i(tag, indent + "// Input arguments for a method " + methodName);
				// Arguments under a method header get four extra spaces of indent, which are
				// removed again before the footer.
				indent += "    ";
			}
			if (argument != null) {
				if (argument.getClass().isArray()) {
					Log.i(tag, indent + "new " + simpleClassName(argument.getClass()) + "[] {");
					// Array.getLength and Array.get work on primitive arrays as well as object
					// arrays. Each element recurses with a null method name so no header is
					// repeated inside nested output.
					for (int i = 0; i < Array.getLength(argument); i++) {
						logArguments(tag, null, Array.get(argument, i), indent + "    ");
					}
					Log.i(tag, indent + "},");
				} else if (argument.getClass().equals(String.class)) {
					Log.i(tag, indent + "new String(\"" + argument + "\")" + ",");
				} else {
					Log.i(tag, indent + simpleClassName(argument.getClass()) + ".valueOf(" + argument + "),");
				}
			} else {
				Log.i(tag, indent + "null,");
			}
			if (methodName != null) {
				// Undoes the indent added with the header so the footer lines up with it.
				indent = indent.substring(4);
				Log.i(tag, indent + "//---------------------------------------------------");
				Log.i(tag, "");
			}
		}
	}

	@Override
	public final String toString() {
		String str = super.toString();
		if (AppConstants.DEBUG_LOGGING) {
			logArguments("OpenRequest:", methodName, inputs, "");
			// Each debug-mode toString call also logs the inputs. Newlines in requestVariables are
			// replaced by ';' so the variables stay on one line.
			str = "OpenRequest[protocolVersion " + protocolVersion +
					",clientVersion " + clientVersion +
					",downloadId " + downloadId +
					",requestId " + requestId +
					",serviceName " + serviceName +
					",methodName " + methodName +
					",nextResponse xxxx" +
					",requestStatistics " + requestStatistics +
					",digitalSignature " + digitalSignature +
					",keyCodeHash " + keyCodeHash +
					",requireServerTime " + requireServerTime +
					",requestVariables\n" + (requestVariables != null ? requestVariables.replace('\n', ';') : null) +
					",inputs " + ArrayFormatter.format(inputs) + "]";
		}
		return str;
	}
}
