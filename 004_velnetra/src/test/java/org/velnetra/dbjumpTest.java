/*
 * Runs the shared datapack cases, expecting the pack saved under its served file name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class dbjumpTest extends DatapackPluginCases {
    dbjumpTest() {
        super("data/hvSJRj1T/versions/GZb7fhJj/DoubleJump-v4.5_DATAPACK.zip", "DoubleJump-v4.5_DATAPACK.zip");
    }
}
