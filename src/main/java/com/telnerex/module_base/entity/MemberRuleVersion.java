/*
 * Pairs the membership policy and the privacy policy, each with a version string and an address
 * string. The only constructor takes all four values, and there is no no-argument constructor.
 * Unlike most entities in this package it is not Serializable, and setters can still replace any
 * field later.
 */
package com.telnerex.module_base.entity;

public class MemberRuleVersion {

    private String membershipPolicyVersion;
    private String membershipPolicyAddress;
    private String privacyPolicyVersion;
    private String privacyPolicyVersionAddress;

    public String getMembershipPolicyVersion() {
        return membershipPolicyVersion;
    }

    public void setMembershipPolicyVersion(String membershipPolicyVersion) {
        this.membershipPolicyVersion = membershipPolicyVersion;
    }

    public String getMembershipPolicyAddress() {
        return membershipPolicyAddress;
    }

    public void setMembershipPolicyAddress(String membershipPolicyAddress) {
        this.membershipPolicyAddress = membershipPolicyAddress;
    }

    public String getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

    public void setPrivacyPolicyVersion(String privacyPolicyVersion) {
        this.privacyPolicyVersion = privacyPolicyVersion;
    }

    public String getPrivacyPolicyVersionAddress() {
        return privacyPolicyVersionAddress;
    }

    public void setPrivacyPolicyVersionAddress(String privacyPolicyVersionAddress) {
        this.privacyPolicyVersionAddress = privacyPolicyVersionAddress;
    }

    /**
     * All four parameters are Strings, so arguments must follow the order membership version,
     * membership address, privacy version, privacy address. A swapped pair compiles without error.
     */
    public MemberRuleVersion(String membershipPolicyVersion, String membershipPolicyAddress, String privacyPolicyVersion, String privacyPolicyVersionAddress) {
        this.membershipPolicyVersion = membershipPolicyVersion;
        this.membershipPolicyAddress = membershipPolicyAddress;
        this.privacyPolicyVersion = privacyPolicyVersion;
        this.privacyPolicyVersionAddress = privacyPolicyVersionAddress;
    }
}
