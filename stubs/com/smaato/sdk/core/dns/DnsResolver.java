// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.dns;

/** Resolves DNS records of one type for a name. */
public interface DnsResolver {
    <T> ResolverResult<T> resolve(String name, Class<T> type) throws DnsException;
}
