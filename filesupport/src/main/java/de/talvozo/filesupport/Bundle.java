/*
 * Looks up the localized file template display name through NetBeans NbBundle.
 */
package de.talvozo.filesupport;

class Bundle {

    static String talvoZoFiletemplate_displayName() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "talvoZoFiletemplate_displayName");
    }

    private Bundle() {
    }

}
