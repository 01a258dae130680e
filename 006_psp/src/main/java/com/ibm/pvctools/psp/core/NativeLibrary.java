package com.ibm.pvctools.psp.core;

import org.w3c.dom.Element;

/**
 * A native library of an application service, for one operating system and processor:
 * <code>&lt;NativeLibrary ReferenceType=".." OS="linux" Processor="x86_64"&gt;spec&lt;/NativeLibrary&gt;</code>.
 * The spec names a file, or a folder whose files are the library.
 */
public class NativeLibrary extends BaseLibrary {
	public static final int OS_OTHER = 0;
	public static final int OS_LINUX = 1;
	public static final int OS_WIN32 = 2;

	public static final int PROCESSOR_OTHER = 0;
	public static final int PROCESSOR_X86 = 1;
	public static final int PROCESSOR_X86_64 = 2;
	public static final int PROCESSOR_AARCH64 = 3;

	/**
	 * The operating system and processor this workbench runs on.
	 */
	public static final int SYSTEM_OS = toOS(System.getProperty("os.name"));
	public static final int SYSTEM_PROCESSOR = toProcessor(System.getProperty("os.arch"));

	private static final String XML_OS = "OS";
	private static final String XML_PROCESSOR = "Processor";

	protected int os;
	protected int processor;

	public NativeLibrary(int type, String spec, int os, int processor) {
		super(type, spec);
		this.os = os;
		this.processor = processor;
	}

	public NativeLibrary(Element xmlElement) {
		super(xmlElement);
		os = toOS(xmlElement.getAttribute(XML_OS));
		processor = toProcessor(xmlElement.getAttribute(XML_PROCESSOR));
	}

	/**
	 * "linux" and "win32" (as in the names os.name gives: "Linux", "Windows ..."); other names
	 * are OS_OTHER.
	 */
	static int toOS(String name) {
		String lower = (name == null) ? "" : name.toLowerCase();
		if (lower.startsWith("linux"))
			return OS_LINUX;
		if (lower.startsWith("win"))
			return OS_WIN32;
		return OS_OTHER;
	}

	/**
	 * "x86" (also i386, i686), "x86_64" (also amd64) and "aarch64"; others are PROCESSOR_OTHER.
	 */
	static int toProcessor(String name) {
		String lower = (name == null) ? "" : name.toLowerCase();
		if (lower.equals("x86_64") || lower.equals("amd64"))
			return PROCESSOR_X86_64;
		if (lower.equals("x86") || lower.equals("i386") || lower.equals("i686"))
			return PROCESSOR_X86;
		if (lower.equals("aarch64"))
			return PROCESSOR_AARCH64;
		return PROCESSOR_OTHER;
	}

	protected Element toXMLElement(org.w3c.dom.Document document) {
		Element element = super.toXMLElement(document);
		element.setAttribute(XML_OS, new String[] {"other", "linux", "win32"}[os]);
		element.setAttribute(XML_PROCESSOR, new String[] {"other", "x86", "x86_64", "aarch64"}[processor]);
		return element;
	}

	protected String getRootName() {
		return "NativeLibrary";
	}

	public int getOS() {
		return os;
	}

	public int getProcessor() {
		return processor;
	}
}
