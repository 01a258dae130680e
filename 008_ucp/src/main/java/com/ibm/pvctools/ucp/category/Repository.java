/*
 * Binds the workspace's configured category repository URL: load builds a CategoryList from it,
 * and save writes a CategoryList back to the same location after checking that writing is
 * possible.
 */
package com.ibm.pvctools.ucp.category;

import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ILogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

public class Repository {
   private static final String copyright = "/***********************************************************************\n"
                                         + " * Example Confidential OCO Source Material\n"
                                         + " * Product #5724-C94, #5724-B88,\n"
                                         + " * (C) COPYRIGHT Example Corp., 2002.\n"
                                         + " *\n"
                                         + " * The source code for this program is not published or otherwise divested\n"
                                         + " * of its trade secrets, irrespective of what has been deposited with the\n"
                                         + " * U. S. Copyright Office.\n"
                                         + " ***********************************************************************/\n";
                                          
   private URL resource=null;
   private Workspace workspace=null;
   private ILogger logger=null;

   private static boolean initialized=false;
     
   /**
    * The resource may be null here; load passes it on unchanged, and save rejects it.
    */
   public Repository(Workspace ws) throws Exception {
      workspace=ws;
      logger=ws.getLogger();
      resource=ws.getCategoryRepository();
   }
  
   public CategoryList load() throws CategoryException {

      return new CategoryList(workspace,resource);
   }

   /**
    * The checks run in a fixed order (missing resource as IOException, then null list, then
    * read-only resource), and all of them come before the file is opened, so a rejected save
    * leaves the existing file untouched. Opening the FileOutputStream truncates the file.
    */
   public void save(CategoryList repository) throws IOException,CategoryException {
      if (resource==null) { 
         logger.error("com.ibm.pvctools.ucp.category.Repository","save","No category repository resource configured");
         throw new IOException("Invalid null category repository resource");
      } else if (repository==null) { 
        logger.error(this,"save","illegal null argument");
        throw new CategoryException("lllegal null argument");
      } else if (Workspace.isReadOnly(resource)) {
        logger.error(this,"save",new StringBuffer().append("Failed to write read-only category repository (resource '").append(resource.toString()).append("')").toString());
        throw new CategoryException("Read-only category repository; writing not supported");
      }
     
      // getFile() is only the URL's path part, so this works only for file: URLs. The text is
      // written as UTF-8, the encoding that load reads for the undeclared XML.
      Writer w = new OutputStreamWriter(new FileOutputStream(resource.getFile()), "UTF-8");
      // The finally block closes the writer even when write throws, which also flushes any text
      // already buffered.
      try {
         repository.write(w);
      } finally {
         w.close();
      }
   } 
}
