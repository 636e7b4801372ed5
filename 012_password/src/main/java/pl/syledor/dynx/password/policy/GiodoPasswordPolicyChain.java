/*
 * Policy chain requiring at least eight characters plus one uppercase letter, one lowercase letter
 * and one digit or special character.
 */
package pl.syledor.dynx.password.policy;

public class GiodoPasswordPolicyChain extends PasswordPolicyChainImpl {

    private static final long serialVersionUID = -6521600142121543697L;

    public GiodoPasswordPolicyChain() {
        addPolicy(new PasswordLengthPolicy(8));
        addPolicy(new GiodoPasswordCharacterClassesPolicy());
    }
}
