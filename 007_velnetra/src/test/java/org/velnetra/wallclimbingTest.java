/*
 * Runs the shared datapack cases, expecting the pack saved under its served file name.
 */
package org.velnetra;

import stubs.DatapackPluginCases;

class wallclimbingTest extends DatapackPluginCases {
    wallclimbingTest() {
        super("data/ie1S9PJr/versions/pHIKNmxl/WallClimbing-v4.4_DATAPACK.zip", "WallClimbing-v4.4_DATAPACK.zip");
    }
}
