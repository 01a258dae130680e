package com.ibm.pvctools.validation;

import com.ibm.etools.validation.ValidationException;
import com.ibm.etools.validation.war.WarValidator;
import com.ibm.sed.model.ModelLoader;
import com.ibm.sed.model.StructuredModel;
import com.ibm.sed.model.xml.XMLDocument;
import com.ibm.sed.model.xml.XMLLoader;
import com.ibm.sed.model.xml.XMLModel;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Adds portlet.xml checks on top of the WAR checks. Every message is reported under the
 * PortletTools category.
 */
public class PortletApplicationValidator extends WarValidator 
{
	private final static String copyright = "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT Example Corp., 2002, 2003.\n"
			+"All Rights Reserved * Licensed Materials - Property of Example Corp.\n"
			+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    public static final String PORTLET_CATEGORY = "PortletTools";

	public void validate() throws ValidationException
	{
		// Check to see if WAR file exists and web.xml is valid
		if (warFile == null || webDD == null)
		{
			// Without a WAR or a web.xml model there is nothing to check servlet references
			// against, so validation stops without a message.
			return;
		}

		// Check to see if the portlet.xml file exists
		IFile portletFile = ((PortletApplicationHelper)_helper).getFile( null );
		// Passing null makes the helper return the project's portlet.xml. Null means there is no
		// web nature, and the file may still not exist.
		if (portletFile == null)
		{
			return;
		}
		
		// Get the portlet.xml model
		XMLModel model = getModel(((PortletApplicationHelper) _helper).getProject(), portletFile);
		// Null covers a missing project or file, a file that does not exist, and a model that is
		// not an XMLModel. All of these end validation silently.
		if( model == null)
		{
			return;
		}
		
		// Get the portlet.xml document		
		XMLDocument doc = model.getDocument();
		if (doc != null)
		{
			// Validate portlet.xml document
			PortletDocumentValidator validator = new PortletDocumentValidator( this, doc, webDD );
			validator.validate();
		}
		else
		{
			addError("VALIDATION_ERROR_NO_DOCUMENT");
		}
				
		releaseModel(model);		
	}
	
	/**
	 * Add an error
	 * @param messageId
	 */
	public void addError( String messageId )
	{
		addError( messageId, null );
	}

	/**
	 * Add an error
	 * @param messageId
	 * @param variables
	 */
	public void addError( String messageId, String[] variables )
	{
		addError( PORTLET_CATEGORY , messageId, variables, "" );
	}

	/**
	 * Add an info message
	 * @param messageId
	 */
	public void addInfo( String messageId )
	{
		addInfo( messageId, null );
	}

	/**
	 * Add an info message
	 * @param messageId
	 * @param variables
	 */
	public void addInfo( String messageId, String[] variables )
	{
		addInfo( PORTLET_CATEGORY , messageId, variables, "" );
	}

	/**
	 * Add a warning
	 * @param messageId
	 */
	public void addWarning( String messageId )
	{
		addWarning( messageId, null );
	}

	/**
	 * Add a warning
	 * @param messageId
	 * @param variables
	 */
	public void addWarning( String messageId, String[] variables )
	{
		addWarning( PORTLET_CATEGORY , messageId, variables, "" );
	}

	/**
	 * Retrieves the XMLModel for a file input
	 * @param project The project that corresponds to the input file
	 * @param file The file to create a model.
	 * @return XMLModel
	 */
	protected static XMLModel getModel(IProject project, IFile file)
	{
		StructuredModel model = null;
		// Returns null unless a project and an existing file are given.
		if (project != null && file != null && file.exists())
		{
			ModelLoader modelLoader = new XMLLoader();
			model = modelLoader.createModel();

			// model can be null
			if (model != null)
			{
				InputStream in = null;
				// Load failures are swallowed and the model is still returned, so a file that
				// fails to parse gives a model rather than null.
				try
				{
					in = file.getContents();
					// in maybe be null
					if (in != null)
					{
						modelLoader.load(in, model, "UTF8", null);
					}
				}
				catch (Exception e)
				{
					// closing handled below
				}

				// Closing is a separate step so the stream is closed even when loading throws.
				// Failures on close are ignored.
				try
				{
					if (in != null)
						in.close();
				}
				catch (Exception e)
				{
				}
			}
			if (model == null)
				return null;
			// Only an XMLModel is returned, and any other model kind gives null.
			if (!(model instanceof XMLModel))
				return null;
		}
		return (XMLModel) model;
	}

	/**
	 * Release a structure model
	 * @param model
	 */
	protected static void releaseModel(XMLModel model)
	{
	}
}
