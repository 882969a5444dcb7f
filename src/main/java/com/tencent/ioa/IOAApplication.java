/*
 * Supplies the framework's base configuration through an anonymous ConfigReader: the installed
 * version code, a version name with the fixed build number inserted, a release flag, and, when the
 * config centre is set, the agreement and policy document links plus the framework init config.
 */
package com.tencent.ioa;

import com.tencent.temm.basemodule.TemmApplication;

import framework.config.ConfigReader;
import framework.config.FrameworkInitConfig;
import framework.config.ModuleConfigCenter;

import app.util2.AppUtils;

public class IOAApplication extends TemmApplication {
    @Override
    public ConfigReader initFrameworkBase() {

        return new ConfigReader() {
            @Override
            public int getVersionCode() {
                return AppUtils.getVersionCode(IOAApplication.this);
            }

            @Override
            public String getVersionName() {
                String version = AppUtils.getVersionName(IOAApplication.this);
                // With three dot-separated parts the build number goes before the last one, so
                // "5.1.3" becomes "5.1.2444.3"; any other shape gets it appended, so "5.1" becomes
                // "5.1.2444".
                final String[] ver = version.split("\\.");
                final StringBuilder sb = new StringBuilder();
                if (ver != null && ver.length == 3) {
                    sb.append(ver[0]).append(".").append(ver[1]).append(".").append(getBuildNo()).append(".").append(ver[2]);
                } else {
                    sb.append(version).append(".").append(getBuildNo());
                }
                return sb.toString();
            }

            @Override
            public int getBuildNo() {
                return 2444;
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public void setConfigCenter(ModuleConfigCenter configCenter) {
                // Keeps the centre on the reader, then stores the document links under the keys
                // that other modules read.
                this.configCenter = configCenter;
                configCenter.putConfig("software_agreement", "https://terms.example/j/agreement?id=75");
                configCenter.putConfig("privacy_policy", "https://docs.example/document/preview/ed07ccfa443649f1a0482de5916bdd36");
                configCenter.putConfig("collect_person_info", "https://docs.example/document/preview/9d01bcdcdbdb4bb8ae0049f5e1c5f44c");
                configCenter.putConfig("third_info_sharing_checklist", "https://docs.example/document/preview/3872f0920bce4008b5c537109bea93b3");

                // Stores the framework init flags under "__frm_init".
                configCenter.putConfig("__frm_init", new FrameworkInitConfig(false));
            }
        };
    }
}
