package com.ss.union.game.sdk.common.http.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Host lookup for the network library: the system resolver.
 */
public class DnsAdapter implements Dns {
    /**
     * ttNet is ignored, so every adapter resolves the same way.
     */
    public DnsAdapter(String ttNet) {
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // Throws UnknownHostException when the system cannot resolve host.
        return Dns.SYSTEM.lookup(host);
    }
}
