/*
 * Decodes the reply to using a prop. After the AbstractReq part it reads a fixed block: props
 * type, sender and receiver SimpleUserInfo, treasure id, relive sequence and message time. A tail
 * whose shape depends on the props type comes next. Only ROB, BOMB and ZOMBIE have a tail; any
 * other value stops reading after the message time.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.BombResult;
import com.pelbevik.android.entity.input.RobResult;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.ZombieResult;
import com.pelbevik.android.entity.po.PropsType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 使用道具—应答
 */
public class T19Req extends AbstractReq {

	public int  propsType;	        /**道具类型 参见PropsType定义**/
	public SimpleUserInfo srcSimpleUserInfo; // 使用者信息
	public SimpleUserInfo reciverSimpleUserInfo; // 接受者信息
	public long  treasureId;      	  //宝藏ID
	public int  	 reliveSeq;         //复活序号
	public long 	 messageTime; //消息时间ID
	
	public RobResult robResult; /**抢劫  应答结果 只有抢劫时填写**/
	public BombResult bombResult; /**炸弹  应答结果 只有炸弹时填写**/
	public ZombieResult zombieResult; /**打入地狱 应答结果 只有打入地狱时填写**/
	public String propsHtml; ///道具结果html信息

	public T19Req() {
		super((byte)0x54,(byte)0x13);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		
		// This value must be read before the tail, because the branch below chooses the tail's
		// shape from it.
		propsType = buf.getInt();
		if (srcSimpleUserInfo == null) {
			srcSimpleUserInfo = new SimpleUserInfo();
		}
		srcSimpleUserInfo.bufferToObject(buf, stringEncode);
		
		if (reciverSimpleUserInfo == null) {
			reciverSimpleUserInfo = new SimpleUserInfo();
		}
		reciverSimpleUserInfo.bufferToObject(buf, stringEncode);
		
		treasureId = buf.getLong();
		reliveSeq = buf.getInt();
		messageTime = buf.getLong();
		// ROB reads only its result object. BOMB and ZOMBIE each read a result object followed by
		// the HTML string. Fields of the branches not taken keep their earlier values: on an
		// instance that decoded a BOMB and then a ROB, bombResult and propsHtml still hold the
		// BOMB data.
		if (propsType == PropsType.ROB.getValue()){
			if (robResult == null) {
				robResult = new RobResult();
			}
			robResult.bufferToObject(buf, stringEncode);
		} else if (propsType == PropsType.BOMB.getValue()){
			if (bombResult == null) {
				bombResult = new BombResult();
			}
			bombResult.bufferToObject(buf, stringEncode);
			propsHtml = CommUtil.getStringField(buf,stringEncode);
		} else if (propsType == PropsType.ZOMBIE.getValue()){
			if (zombieResult == null) {
				zombieResult = new ZombieResult();
			}
			zombieResult.bufferToObject(buf, stringEncode);
			propsHtml = CommUtil.getStringField(buf,stringEncode);
		}
		
		dump();
	}

	@Override
	public String toString() {
		return "T19Req [propsType=" + propsType + ", srcSimpleUserInfo="
				+ srcSimpleUserInfo + ", reciverSimpleUserInfo="
				+ reciverSimpleUserInfo + ", treasureId=" + treasureId
				+ ", reliveSeq=" + reliveSeq + ", messageTime=" + messageTime
				+ ", robResult=" + robResult + ", bombResult=" + bombResult
				+ ", zombieResult=" + zombieResult + ", propsHtml=" + propsHtml
				+ "]";
	}
}
