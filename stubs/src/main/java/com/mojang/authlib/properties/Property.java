// Stand-in for Mojang's authlib: one signed property of a profile, what XSkull.java needs to compile.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
