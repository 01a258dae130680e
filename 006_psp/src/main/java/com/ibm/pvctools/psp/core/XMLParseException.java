package com.ibm.pvctools.psp.core;

/**
 * Generic exception type for reporting problems parsing XML
 *
 */
public class XMLParseException
  extends Exception
{
  /**
   * Empty public constructor.
   *
   */
  public XMLParseException()
  {
    // intentionally left blank
  }

  /**
   * Public constructor that sets the error message to a string
   * @param s  the string to be designated as the error message
   */
  public XMLParseException( String s )
  {
    // The text becomes the message getMessage returns. No cause is attached.
    super( s );
  }
}
