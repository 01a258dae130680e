/*
 * Compiles a profile document from a command-line tool. It reads options that come before a final
 * URL argument, prints the chosen settings, and parses the document with a ProfileParser built on
 * a Workspace loaded from the classpath resource ucp-config.xml. It then either writes the parsed
 * Profile to a .prf file using Java object serialization, or, with -c, prints it. A bad argument
 * or any exception ends the process with exit status 1.
 */
package com.ibm.pvctools.ucp.util;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

/**
 * ProfileCompiler compiles (either in memory or as disk file)
 * a ucp profile from a given URL string.
 */
public class ProfileCompiler
{
	private static final String copyright =
	"/***********************************************************************\n" +
	" * Vendor Confidential OCO Source Material\n" +
	" * Product #5724-C94, #5724-B88,\n" +
	" * (C) COPYRIGHT Sample Vendor Ltd, 2002.\n" +
	" *\n" +
	" * The source code for this program is not published or otherwise divested\n" +
	" * of its trade secrets, irrespective of what has been deposited with the\n" +
	" * U. S. Copyright Office.\n" +
	" ***********************************************************************/\n";

	/**
	 * Compile profile from URL string.
	 * @param args command line arguments
	 *
	 */
	public static void main(String args[])
	{
		// Only the text form is printed; the numeric validationMode is what goes to the parser.
		String validationModeStr = "weak";
		// validation modes: 0 = none, 1 = weak, 2 = strong
		short validationMode = 1;
		String destDir = ".", fileName = null, urlStr = null;
		boolean doCompile = true;
		Profile profile = null;

		// usage() calls System.exit(1), so with no arguments the args[args.length - 1] read below
		// is never reached.
		if (args.length < 1) {
			usage();
		}

		// The last argument is always taken as the URL, so the option loop stops one element short
		// of it.
		urlStr = args[args.length - 1];
		for (int i = 0; i < args.length - 1; i++) {
			if (args[i].equalsIgnoreCase("-c") || args[i].equalsIgnoreCase("--check")) {
				doCompile = false;
			} else if (args[i].equalsIgnoreCase("-d") || args[i].equalsIgnoreCase("--directory")) {
				// Options that take a value advance i so their value is not scanned again as an
				// option.
				destDir = args[++i];
			} else if (args[i].equalsIgnoreCase("-f") || args[i].equalsIgnoreCase("--file")) {
				fileName = args[++i];
			} else if (args[i].equalsIgnoreCase("-m") || args[i].equalsIgnoreCase("--mode")) {
				++i;
				if (args[i].equalsIgnoreCase("none")) {
					validationMode = 0;
					validationModeStr = "none";
				} else if (args[i].equalsIgnoreCase("weak")) {
					validationMode = 1;
					validationModeStr = "weak";
				} else if (args[i].equalsIgnoreCase("strong")) {
					validationMode = 2;
					validationModeStr = "strong";
				} else {
					System.out.println(new StringBuffer("invalid validation mode '").append(args[i]).append("'").toString());
					// usage() exits the process, so no later option is read and nothing is parsed.
					usage();
				}
			} else {
				System.out.println(new StringBuffer("invalid parameter '").append(args[i]).append("'").toString());
				usage();
			}
		}

		System.out.println(new StringBuffer("Compiling document from URL '").append(urlStr).append("'\n").toString());
		if (doCompile) {
			System.out.println(new StringBuffer("Destination directory: ").append(destDir).toString());
			if (fileName == null) {
				System.out.println("Output file: <derived from document URL>");
			} else {
				System.out.println(new StringBuffer("Output file: ").append(fileName).toString());
			}
			System.out.println(new StringBuffer("Validation mode: ").append(validationModeStr).toString());
		} else {
			System.out.println("Check flag given - parsing only");
		}

		ProfileParser parser = null;


		try {
			// The URL is built with ExtensibleURLStreamHandler rather than the default handler for
			// its scheme; the workspace config URL below uses the classpath: scheme the same way.
			URL url = new URL(null, urlStr, new ExtensibleURLStreamHandler());
			parser = new ProfileParser(
							new Workspace(
								new URL(null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler())),
								validationMode);
			profile = parser.parse(url, url.toString());
			if (doCompile) {
				if (fileName == null) {
					// The default name comes from the last path segment with its last extension
					// swapped: "/dir/phone.xml" gives "phone.xml", ext = 5, then "phone.prf". With
					// no dot, ext is the full length, so "phone" also gives "phone.prf".
					String name = new File(url.getFile()).getName();
					int ext = name.lastIndexOf('.');
					if (ext < 0) {
						ext = name.length();
					}
					fileName = new StringBuffer(name.substring(0, ext)).append(".prf").toString();
				}
				// The directory is always prefixed, even for a name given with -f. For example,
				// "." and "phone.prf" give "./phone.prf" on a system whose separator is "/".
				fileName = new StringBuffer(destDir).append(File.separator).append(fileName).toString();
				FileOutputStream fo = new FileOutputStream(fileName);
				ObjectOutputStream oo = new ObjectOutputStream(fo);
				oo.writeObject(profile);
				// Flushing before fo.close() pushes buffered serialized data from the object
				// stream into the file.
				oo.flush();
				fo.close();
				System.out.println(new StringBuffer("Wrote output file to '").append(fileName).append("'").toString());
			} else {
				System.out.println(profile);
			}

		} catch (Exception e) {
			// Parse, URL and I/O failures all end up here, and only the exception message is
			// shown.
			System.err.println(new StringBuffer("Exception: ").append(e.getMessage()).toString());
			System.exit(1);
		}
	}

	private static void usage()
	{
		System.out.println("java com.ibm.pvctools.ucp.util.ProfileCompiler [-c] [-d <directory>] [-f <filename>] [-m <validation mode>] <url>");
		System.out.println("     where <url> is the URL of the document to be compiled");
		System.out.println("     where <directory> is the directory where the output file if created (default is '.')");
		System.out.println("     where < file> is the name of the output file (if not specified the name is derived from <url>");
		System.out.println("     where <validation mode> is the validation mode used by the parser.");
		System.out.println("           (Allowed values are 'none', 'weak', or 'strong'; default is 'weak')");
		System.out.println("     If -c is given, no output file will be generated.");
		System.exit(1);
	}

}
