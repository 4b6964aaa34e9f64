// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.dns;

import java.util.List;

/** The answers of a DNS query. */
public final class ResolverResult<T> {
    private final List<T> answers;

    public ResolverResult(List<T> answers) {
        this.answers = answers;
    }

    public List<T> getAnswers() {
        return answers;
    }
}
