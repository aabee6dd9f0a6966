/* Stand-in for the AutoNavi navigation engine's native library libtbt.so that RoadMapFragment loads:
   the engine's Java side is the stand-in in stubs/java/com/autonavi/tbt, so this library holds nothing. */
