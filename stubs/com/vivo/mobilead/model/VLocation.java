// Stand-in for the vivo ad SDK: a location.
package com.vivo.mobilead.model;

public class VLocation {
}
