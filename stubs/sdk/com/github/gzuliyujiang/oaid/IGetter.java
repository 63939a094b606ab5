// Stand-in for the OAID library, a device service that is not rebuilt here: receives the id.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
