// Stand-in for Amdatu's REST documentation annotation, which no registry serves.
package org.amdatu.web.rest.doc;

public @interface Description {
    String value();
}
