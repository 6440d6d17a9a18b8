package gft.api;

import com.devexperts.util.Validate;

import common.util.rif.http.HttpTransportManager;

import gft.api.impl.iphs.SessionImpl;

/** 
 * Factory for creating <tt>Session</tt>s. 
*/ 
public class SessionFactory { 
    /**
     * Identifier string only.
     */
    public static final String CLSID = "$Id: SessionFactory.java 332 2009-03-17 15:54:39Z bwhite $"; 

    /** 
     * Prefix URL with this protocol to use insecure channel. 
     */ 
    private static final String INSECURE_PROTOCOL_PREFIX = "iph://"; 

    /** 
     * Prefix URL with this protocol to use secure channel. 
     */ 
    private static final String SECURE_PROTOCOL_PREFIX = "iphs://"; 
     
    /** 
     * Servlet to connect to. 
     */ 
    private static final String HTTP_URI = "/gateway/servlet/gft.gateway.HttpGateway"; 

    /** 
     * Protocol to connect via. 
     */ 
    private static final String HTTP_PROTOCOL = "http"; 

     
    /** 
     * Returns <tt>Session</tt> to the application server. 
     * 
     * @param url The URL of the application server. 
     * @return <tt>Session</tt> to the application server. 
     * @throws SessionInstantiationException if an error occurred trying to 
     * 		create a session. 
     */ 
    public static Session getSession(String url) 
        throws SessionInstantiationException { 
         
        // Rejects null before any string call, with a clear message.
        Validate.notNull(url, "url is null"); 
         
         
        if (url.startsWith(SECURE_PROTOCOL_PREFIX)) { 
            // secure protocol
            return new SessionImpl(correctUrl(url), HttpTransportManager.getTransportFactory()); 
        } else if (url.startsWith(INSECURE_PROTOCOL_PREFIX)) { 
            // insecure protocol 
            return new gft.api.impl.iph.SessionImpl(correctUrl(url), HttpTransportManager.getTransportFactory()); 
        }else {        
            throw new IllegalArgumentException("malformed url " + url); 
        } 
         
         
    } 

     
    /** 
     * Corrects URL received from the client so it points to servlet. 
     *  
     * @param url URL received from the client. 
     * @return corrected URL. 
     */ 
    private static String correctUrl(String url) { 
         
        // From getSession the colon is always at index 3 or 4, because the prefixes guarantee it.
        int ind = url.indexOf(':'); 
         
        // A missing colon (-1) or a leading colon (0) is rejected.
        if (ind > 0) { 
            String protocol = url.substring(0, ind);
            return HTTP_PROTOCOL + url.substring(protocol.length()) + HTTP_URI; 
        }else{ 
            throw new IllegalArgumentException("malformed url " + url);             
        } 
        
    } 
}
