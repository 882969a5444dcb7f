/*
 * Reads the stored NGN policy JSON, gets the server access URLs for the current set item's code,
 * and probes one URL picked at random, logging only whether it was reachable. An empty policy
 * string, a null parsed policy, a null set item or an empty URL list ends the run with no probe
 * and no log.
 */
package app.ngn;

import com.tencent.ioa.ngn.SCNGNConfBody;

import app.companyconfig.CompanyConfigManager;
import app.diagnosis.UrlAccessChecker;
import app.log.AppLogger;
import antivirus.config.StatusInfo;
import enums.LocalStore;

import java.util.List;
import java.util.Random;

public class NgnPingTask implements Runnable {
    public NgnPingTask(NgnService service) {
    }

    @Override
    public void run() {

        String policyData = LocalStore.Holder.INSTANCE.prefs.getString("KEY_NGN_POLICY_DATA", "");

		if (policyData.length() > 0){

			SCNGNConfBody policyJavaBean = SCNGNConfBody.instanceWithJson(policyData);
			
			if(policyJavaBean != null){

                StatusInfo item = CompanyConfigManager.InstanceHolder.instance.getCurrentSetItem();
				
				if(item != null){
				
					List<String> serverUrlList = policyJavaBean.getServerAccessUrls(item.code);
			
					if (serverUrlList.size() > 0) {
						// nextInt(size) returns 0 to size-1, so with 3 URLs each has a
						// one-in-three chance; the size check above keeps the bound positive.
						String url = serverUrlList.get(new Random().nextInt(serverUrlList.size()));
						boolean ret = UrlAccessChecker.UrlAccessCheckerHolder.instance.checkUrlAccess(url, new StringBuffer());
						AppLogger.info("NGN_NgnService", "NGNCore ping after ngn stopped, ret: " + ret);
					}

				}
			}
		}
    }
}
