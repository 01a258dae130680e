/**
 * What the pages of %PORTLETNAME% show.
 */
public class %CLASSNAME% {
	private String portletName = "%PORTLETNAME%";
	private String mode = "View";

	public String getPortletName() {
		return portletName;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
