package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.PSPPlugin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;

/**
 * FileUtility is a collection of useful static functions for file IO.
 */
public class FileUtility {

    /**
     * Allocate a temporary file.  The file is created empty and not deleted.
     * 
     * @param prefix the prefix of the temporary file name (at least three chars)
     * @param suffix the suffix of the temporary file name (or null)
     * @param directory the temp file directory (below the plugin work directory)
     * @return a complete path to the name of a temporary file (guaranteed unique)
     * @throws IOException if an error occurs
     */

    public static IPath getTempFilePath(String prefix, String suffix, String directory) throws IOException {
        // use Java to create a unique file name
        File file = File.createTempFile(prefix, suffix, getWorkDirectory(directory));

        // we leave the file there, deleting it would create a race condition
        IPath path = new Path(file.getCanonicalPath());
        return path;
    }

    /**
     * Get (or possibly create) the plugin's work directory for a given subdirectory
     * @param subdirectory the subdirectory of the plugin
     */
    public static File getWorkDirectory(String subdirectory) {
        // The directory sits under the PSPPlugin state location. The mkdirs result is not
        // checked, so a directory that cannot be created only shows up when a file is made in it,
        // e.g. createTempFile throwing IOException.
        File file = new File(((Plugin) ((Object) PSPPlugin.getDefault())).getStateLocation().toFile(), subdirectory);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Copy a local file to another local file via stream copy.
     * 
     * @param from the source file
     * @param to the destination file
     * @throws IOException if an error occurs
     */

    public static void fileCopy(IPath from, IPath to) throws IOException {
        // open buffered streams to reduce system calls for I/O
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(from.toFile()));
            // If opening the destination throws, in is already assigned and is still closed by the
            // finally block.
            out = new BufferedOutputStream(new FileOutputStream(to.toFile()));
            // do the file copy via streams
            streamCopy(in, out);
        } finally {
            // close the streams independently of errors
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * Copy data from one stream to another.
     * 
     * @param in the input stream
     * @param out the output stream
     * @throws IOException
     */

    public static void streamCopy(InputStream in, OutputStream out) throws IOException {
        // Copies in 10240-byte chunks until end of stream. Neither stream is flushed or closed
        // here, so the caller owns both. An empty input writes nothing.
        byte buffer[] = new byte[10240];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Copy data from one character steam to another.
     * 
     * @param in the input character stream
     * @param out the output character stream
     * @throws IOException
     */

    public static void streamCopy(Reader in, Writer out) throws IOException {
        // Same loop for characters. A buffered writer must be flushed by the caller before its
        // output is read, as convertFileEncoding does.
        char buffer[] = new char[10240];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Delete a local file.
     * 
     * @param file the file to delete
     */

    public static void fileDelete(IPath file) {
        File doomed = file.toFile();
        // The delete result is discarded, so a file that cannot be removed stays on disk without
        // any error.
        doomed.delete(); // ignore error status
    }

    /**
     * Convert an IFile from one encoding to another.
     * 
     * @param file the file to convert
     * @param fromEncoding the previous encoding (eg "EUC-JP")
     * @param toEncoding the new encoding
     * @param monitor the progress monitor
     * @throws Exception
     */

    public static void convertFileEncoding(IFile file, String fromEncoding, String toEncoding, IProgressMonitor monitor) throws Exception {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        // The whole converted file is held in memory and written back in one setContents call, so
        // the resource is never read and rewritten at the same time.
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();

        try {
            // force a read even if out of sync...
            reader = new BufferedReader(new InputStreamReader(file.getContents(true), fromEncoding));
            writer = new BufferedWriter(new OutputStreamWriter(ostream, toEncoding));

            // do the file copy via streams
            streamCopy(reader, writer);
            // Flush before toByteArray; otherwise characters still held by the BufferedWriter and
            // encoder would be missing from the result.
            writer.flush();

            // write the converted file to the workspace resource
            file.setContents(new ByteArrayInputStream(ostream.toByteArray()), true, false, monitor);
        } finally {
            // close the streams independently of errors
            try {
                // Close failures are swallowed so they cannot replace an exception thrown by the
                // conversion itself.
                if (reader != null)
                    reader.close();
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
