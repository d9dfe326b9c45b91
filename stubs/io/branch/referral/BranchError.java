// Stand-in for the Branch attribution SDK's BranchError: a message.
package io.branch.referral;

public class BranchError {

    public final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
