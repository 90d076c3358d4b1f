/*
 * Runs the shared datapack cases with this plug-in's download path and saved file name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class brutalnmTest extends DatapackPluginCases {
    brutalnmTest() {
        super("data/OBTB2hmO/versions/5wOBWLtd/BrutalNightmare-v4.7_DATAPACK.zip", "BrutalNightmare-v4.7.zip");
    }
}
