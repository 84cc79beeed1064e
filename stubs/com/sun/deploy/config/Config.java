/* Stand-in for the deployment toolkit's Config. */
package com.sun.deploy.config;

public class Config {
    public static boolean getDeployVerbose() {
        return Boolean.getBoolean("deploy.verbose");
    }
}
