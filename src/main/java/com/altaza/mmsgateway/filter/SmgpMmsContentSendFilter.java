/*
 * Sends one MMS and decides what happens next from the sender's result. dealObject stamps the
 * submit with the send time and wraps it in a Resp built from sid.current(). It then hands the
 * Resp and the prepared sub content to INMmsSender. Success updates GatewayDataGather counters and
 * forwards the Resp through RespInHubService. Failure updates counters and reports the submit
 * through ExceptionHandle. Any other result waits millis milliseconds and puts the object back on
 * mmsSendQueue.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.IHub;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.SID;
import com.altaza.base.persist.Submit;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.SmgpMmsgConstants;
import com.altaza.mmsgateway.mmsc.INMmsSender;
import com.altaza.mmsgateway.mmsc.MmsSendResult;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.GatewayDataGather;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.altaza.mmsgateway.service.RespInHubService;
import com.techcenter.msgqueue.IMsgQueue;
import com.techcenter.util.chain.ISimpleFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmgpMmsContentSendFilter implements ISimpleFilter {

	private static final Logger logger = LoggerFactory.getLogger(SmgpMmsContentSendFilter.class);
	
	private IMsgQueue<MmsContentSendObject> mmsSendQueue;
	
	/**
	 * 彩信发送器
	 */
	private INMmsSender mmsSender;
	
	private SmgpMmsgConstants mmsgConstants;
	
	private RespInHubService respInHubService;
	
	private SID sid;
	
	private ExceptionHandle exceptionHandler;
	private IHub hub;
	public void setExceptionHandler(ExceptionHandle exceptionHandler){
		this.exceptionHandler=exceptionHandler;
	}
	public void setHub(IHub hub){
		this.hub=hub;
	}
	/**
	 * 失败重试的默认等待时间 
	 */
	private long millis=1000;
	
	
	private GatewayDataGather dataGather;
	
	public void setMillis(long millis) {
		this.millis = millis;
	}	

	public GatewayDataGather getDataGather() {
		return dataGather;
	}

	public void setDataGather(GatewayDataGather dataGather) {
		this.dataGather = dataGather;
	}


	public void setSid(SID sid) {
		this.sid = sid;
	}
	
	
	public void setRespInHubService(RespInHubService respInHubService) {
		this.respInHubService = respInHubService;
	}


	@Override
	public boolean dealObject(Object object) {
		if(!isMatch(object)){
			return false;
		}
		MmsContentSendObject mmsContentSendObject=(MmsContentSendObject)object;
		Submit commSubmit=mmsContentSendObject.getCommSubmit();
		MMContent mmContent=mmsContentSendObject.getSubContent();
		commSubmit.setSendTime(Timestamp.nowLxt());
		Resp response=new Resp(sid.current(),commSubmit);
		MmsSendResult flag=mmsSender.send(response,mmContent);
		// The send count is copied back from the Resp so the submit carries it, including when the
		// object is requeued below.
		commSubmit.setSendCount(response.getSendCount());
		if(flag==MmsSendResult.SUCESS){
			if(mmsgConstants.getLogger().isInfoEnabled()){
				mmsgConstants.getLogger().info("成功发送一条彩信{}",commSubmit);
			}
			int begin=commSubmit.getRecvTime();
			long end=Timestamp.nowLxt();
			// The delay is now minus the submit's receive time, in the units of Timestamp.nowLxt.
			// The int begin is widened to long before the subtraction.
			dataGather.setSmsDelay((end-begin));
			String[] mobiles= response.getMobile();
			// One resp is counted per destination mobile in the Resp, all with the same status.
			// For example, 3 mobiles add that status 3 times, while addSubmit receives the
			// submit's mobile count.
			for(int i=0;i<mobiles.length;i++){
				dataGather.addResp(response.getRespStatus());
			}
			dataGather.addSubmit(commSubmit.getMobileCount());
			//创建resp将发送结果返回网关
			respInHubService.send(response);
			
			return false;
		}else if(flag==MmsSendResult.FAIL){
			// Unlike the success path, one report and one resp are counted for the whole submit,
			// whatever its number of mobiles.
			if(mmsgConstants.logger.isWarnEnabled()){
				mmsgConstants.logger.warn("彩信发送失败！response={}",response.toDataString());
			}
				dataGather.incrementReportCount(response.getRespStatus());
				dataGather.addResp(response.getRespStatus());
				dataGather.addSubmit(commSubmit.getMobileCount());
				sendErrorProcess(commSubmit, response.getRespStatus());
				// True is returned here and after requeueing, both cases where this filter has
				// already disposed of the object. Only success returns false.
				return true;
		}
		
		//其它结果：等待后重新放回发送队列
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			mmsgConstants.logger.error(e.getMessage(),e);
			// The interrupt flag is restored, and the object is still requeued.
			Thread.currentThread().interrupt();
		}
		// The same submit is set back, now carrying the updated send time and send count for the
		// next attempt.
		mmsContentSendObject.setCommSubmit(commSubmit);
		mmsSendQueue.send(mmsContentSendObject);
		
		return true;
	}

	private boolean isMatch(Object object) {
		if(object!=null && object instanceof MmsContentSendObject){
			return true;
		}
		return false;
	}
	private void sendErrorProcess(Submit commSubmit,int responsestatus){
		exceptionHandler.submitFail2Bus(commSubmit,hub,responsestatus);
	}

	public void setMmsSendQueue(IMsgQueue<MmsContentSendObject> mmsSendQueue) {
		this.mmsSendQueue = mmsSendQueue;
	}


	public void setMmsSender(INMmsSender mmsSender) {
		this.mmsSender = mmsSender;
	}


	public void setMmsgConstants(SmgpMmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}
}
