import com.ibm.wps.portlets.MVCPortlet;

/**
 * %PORTLETNAME%: hands each request to the controller its init-parameter names for the markup.
 */
public class %CLASSNAME% extends MVCPortlet {
}
