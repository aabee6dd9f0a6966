package app.xml.io;

import app.xml.util.XmlPatterns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Writer is stream-like, charset-parsing writer.
 * It determines the charset by taking a few input characters
 * until it finds xml declaration, otherwise it uses default charset.
 */
public class EncodingAwareWriter extends Writer {
        
    /**
     * Group 1 must capture the encoding value with its surrounding quotes; the detection code
     * strips the first and last character.
     */
    static final Pattern encodingPattern = XmlPatterns.ENCODING_PATTERN;
    private static final int BUFFER_SIZE = 4096;
    private final OutputStream output;
    private final String defaultEncoding;

    // chars before the charset was recognized
    private StringWriter pending = new StringWriter(BUFFER_SIZE);

    // the actual delegate Writer which is created after charset detection
    private Writer writer;
    
    private String encoding;

    public EncodingAwareWriter(OutputStream output) {
        this(output, null);
    }
    
    public EncodingAwareWriter(OutputStream output, String encoding) {
        this.output = output;
        // A null encoding falls back to UTF-8, so defaultEncoding is never null.
        this.defaultEncoding = (encoding == null ? "UTF-8" : encoding);
    }
    
    public EncodingAwareWriter(File file) throws FileNotFoundException {
        this(file, null);
    }
    
    public EncodingAwareWriter(File file, String encoding) throws FileNotFoundException {
        this(new FileOutputStream(file), encoding);
    }
    
    /**
     * Null until a charset has been chosen, either on detection or on close.
     */
    public String getEncoding() {
        return encoding;
    }
    
    public String getDefaultEncoding() {
        return defaultEncoding;
    }

    @Override
    public void close() throws IOException {
    	// Closing before detection finished writes the buffered chars with the default encoding,
    	// so no input is lost.
    	if(writer == null){
    		encoding = defaultEncoding;
    		writer = new OutputStreamWriter(output, encoding);
    		writer.write(pending.toString());
    	}
    	writer.close();
    }

    @Override
    public void flush() throws IOException {
    	// Before detection there is no delegate, so buffered chars stay in memory until detection
    	// or close.
    	if(writer != null){
    		writer.flush();
    	}
    }
    
    private void bufferAndDetect(char[] cbuf, int off, int len) throws IOException {
        
        StringBuffer buf = pending.getBuffer();
        
        // copy only as much to the buffer as it fits to the buffer
        // the rest will be passed down anyway
        int i;
        // Only up to BUFFER_SIZE chars are buffered. For example, with 4000 buffered and len 200,
        // i = 96 and the other 104 go straight to the new delegate.
        if (buf.length() + len <= BUFFER_SIZE){
        	i = len;
        }
        else{
        	i = BUFFER_SIZE - buf.length();
        }
        pending.write(cbuf, off, i);
        
        // determine charset
        if(buf.length() >= 5){
        	
        	// Detection waits for at least 5 chars, enough to compare against "<?xml".
        	if(buf.substring(0, 5).equals("<?xml")){
        		
        		// find the end of the XML declaration "?>"
            	// this must be located in the first BUFFER_SIZE chars
            	int idx = buf.indexOf("?>");
            	// The declaration starts at 0, so a real "?>" is found only at a positive index.
            	if (idx > 0)
            	{
            		String xmldecl = buf.substring(0, idx);
                	Matcher matcher = encodingPattern.matcher(xmldecl);
                    if (matcher.find()){
                    	// For example, a quoted 'utf-8' becomes UTF-8 after upper-casing and
                    	// stripping the quotes.
                    	encoding = matcher.group(1).toUpperCase();
                    	
                    	// retrieve encoding name from quotation marks
                    	encoding = encoding.substring(1, encoding.length() - 1);
                    }
                    else{
                    	// XML declaration, but no encoding -> default encoding
                    	encoding = defaultEncoding;
                    }
            	}
            	else if(buf.length() >= BUFFER_SIZE){
            		// end of XML declaration not found in the buffer -> default encoding
                	encoding = defaultEncoding;
                }
        	}
        	else{
        		// no XML declaration -> default encoding
            	encoding = defaultEncoding;
        	}
        	
        	// A null encoding means the outcome is still undecided, and buffering continues. Once
        	// the buffer reaches BUFFER_SIZE a choice is always made. Nulling pending switches
        	// write() to the delegate; buf still holds the buffered chars.
        	if(encoding != null){
        		pending = null;
        		writer = new OutputStreamWriter(output, encoding);
        		writer.write(buf.toString());
        		if(len > i){
        			writer.write(cbuf, off + i, len-i);	
        		}
        	} 
        }
	}
    
	/**
	 * The real delegate method.
	 */
	@Override
	public void write(char[] cbuf, int off, int len) throws IOException 
	{
		if (pending != null)
		{
			// we are still checking for the encoding declaration
			// and buffering the chars seen so far
			bufferAndDetect(cbuf, off, len);
		}
		else {
			// we know the charset and have a real writer
			writer.write(cbuf, off, len);
		}
	}
    
}
