/*
 * Queues POS records for transfer by inserting rows into SYS_TRANS_QUEUE_MAS, SYS_TRANS_QUEUE_DTL
 * and SYS_TRANS_QUEUE_DATA, all through one JDBC connection. Each upload method takes a fresh key
 * from TransferProcessHelper.getNextSeqTrnKey as the batch's master key and inserts one MAS row
 * with status 'A' and app code "POSN". It then inserts DATA and DTL rows that carry that master
 * key, drawing a new sequence key for every row. Methods that take a connection never commit: they
 * return false at the first failed key fetch or insert, and roll back only when something throws.
 * uploadFullPosNormalDocument(by document key) and createAndUploadPosDayApiLog open their own
 * connection, commit on success and release it.
 */
package com.bririren.posutl;

import com.bririren.persistence.LocalPersistence;
import com.bririren.pst.entity.PosPayApiLog;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Poslinedist;
import com.bririren.pst.entity.Pospay;
import com.bririren.pst.entity.SysTransQueueDtl;
import com.ipt.epbdtm.engine.Engine;
import com.ipt.epbdtm.engine.TransferProcessHelper;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbmsg.EpbSimpleMessenger;
import com.ipt.epbtls.EpbApplicationUtility;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Has only static methods and one static logger, so there is no instance state to set up and calls
 * share nothing but the connection passed in.
 */
public class PosUploadDataToServer {

	/**
	 * 
	 * @param connection
	 *            数据库连接
	 * @param prepareUploadRecKeyList
	 *            主键列表
	 * @param orgId
	 *            组织
	 * @param locId
	 *            地点
	 * @param shopId
	 *            店铺
	 * @param posNo
	 *            机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadPosaudit(final Connection connection, final List<BigDecimal> prepareUploadRecKeyList, String orgId, String locId, String shopId, String posNo, String userId) {
		// Needs a non-empty key list, because the shared routine reads element 0 as the master
		// row's REC_KEY_OLD.
		return uploadPosSingleTableRecord(connection, "POSAUDIT", prepareUploadRecKeyList, orgId, locId, shopId, posNo, userId);
	}

	/**
	 * 上传 POS_PRINT_LOG
	 * 
	 * @param connection      数据库连接
	 * @param prepareUploadRecKeyList       主键列表
	 * @param orgId      组织
	 * @param locId      地点
	 * @param shopId      店铺
	 * @param posNo      机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadPosPrintLog(final Connection connection, 
			final List<BigDecimal> prepareUploadRecKeyList, 
			String orgId, 
			String locId, 
			String shopId, 
			String posNo, 
			String userId) {
		// Same single-table path as uploadPosaudit, with REC_TABLE set to POS_PRINT_LOG for the
		// master row and for every per-key row.
		return uploadPosSingleTableRecord(connection, "POS_PRINT_LOG", prepareUploadRecKeyList, orgId, locId, shopId, posNo, userId);
	}
	
	/**
	 * 上传 POS_SEQ_NO
	 * 
	 * @param connection      数据库连接
	 * @param prepareUploadRecKeyList       主键列表
	 * @param orgId      组织
	 * @param locId      地点
	 * @param shopId      店铺
	 * @param posNo      机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadPosSeqNo(final Connection connection, 
			final List<BigDecimal> prepareUploadRecKeyList, 
			String orgId, 
			String locId, 
			String shopId, 
			String posNo, 
			String userId) {
		return uploadPosSingleTableRecord(connection, "POS_SEQ_NO", prepareUploadRecKeyList, orgId, locId, shopId, posNo, userId);
	}
	
	/**
	 * 上传 RAE_ORDER
	 * @param connection
	 * @param prepareUploadRecKeyList
	 * @param orgId
	 * @param locId
	 * @param shopId
	 * @param posNo
	 * @param userId
	 * @return
	 */
	public static boolean uploadRaeOrder(final Connection connection, 
			final List<BigDecimal> prepareUploadRecKeyList, 
			String orgId, 
			String locId, 
			String shopId, 
			String posNo, 
			String userId) {
		return uploadPosSingleTableRecord(connection, "RAE_ORDER", prepareUploadRecKeyList, orgId, locId, shopId, posNo, userId);
	}
	
	/**
	 * 上传 POS_PAY_API_LOG
	 * @param connection
	 * @param prepareUploadRecKeyList
	 * @param orgId
	 * @param locId
	 * @param shopId
	 * @param posNo
	 * @param userId
	 * @return
	 */
	public static boolean uploadPosDayApiLog(final Connection connection, 
			final List<BigDecimal> prepareUploadRecKeyList, 
			String orgId, 
			String locId, 
			String shopId, 
			String posNo, 
			String userId) {
		// createAndUploadPosDayApiLog calls this after persisting the log beans on the same
		// connection, so the queue rows and the log rows commit or roll back together.
		return uploadPosSingleTableRecord(connection, "POS_PAY_API_LOG", prepareUploadRecKeyList, orgId, locId, shopId, posNo, userId);
	}

	/**
	 * 记录 单表转储单信息 入 SYS_TRANS_QUEUE_XXX
	 * 
	 * @param connection
	 *            数据库连接
	 * @param recTable
	 *            表名
	 * @param prepareUploadRecKeyList
	 *            主键列表
	 * @param orgId
	 *            组织
	 * @param locId
	 *            地点
	 * @param shopId
	 *            店铺
	 * @param posNo
	 *            机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadPosSingleTableRecord(final Connection connection, String recTable, final List<BigDecimal> prepareUploadRecKeyList, String orgId, String locId, String shopId, String posNo, String userId) {
		try {
			LOG.debug("upload Pos Single Table Record......" + recTable);
			LOG.debug("prepareUploadRecKeyList:" + prepareUploadRecKeyList);
			// A null connection or list returns false before any key is drawn, with no log entry
			// and no message box.
			if (connection == null) {
				return false;
			}
			if (prepareUploadRecKeyList == null) {
				return false;
			}
			// This first key becomes REC_KEY of the MAS row and MAS_REC_KEY of every DTL and DATA
			// row below, which is what ties the batch together.
			BigInteger nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			BigInteger masRecKey = nextSeqTrnKey;
			// An empty list makes get(0) throw IndexOutOfBoundsException, which the catch turns
			// into a rollback, a message box and a false result.
			BigDecimal firstRecKey = prepareUploadRecKeyList.get(0);
			// One timestamp is used for the MAS row and every DATA row, so the whole batch shares
			// a single CREATE_TIME.
			java.util.Date now = new java.util.Date();
			String masSql = "INSERT INTO SYS_TRANS_QUEUE_MAS(REC_KEY, CHARSET, APP_CODE, CREATE_TIME, LOC_ID, ORG_ID, REC_KEY_OLD, REC_TABLE, STATUS, USER_ID, SHOP_ID, POS_NO) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			String detailSql = "INSERT INTO SYS_TRANS_QUEUE_DTL(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE) VALUES(?, ?, ?, ?)";
			String dataSql = "INSERT INTO SYS_TRANS_QUEUE_DATA(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_FLG, CREATE_TIME) VALUES(?, ?, ?, ?, ?, ?)";
			// If this insert fails the method returns false without rolling back, so the caller
			// must roll back before it commits anything else on this connection.
			if (!EpbApplicationUtility.execute(masSql, Arrays.asList(new Object[] { masRecKey, EpbSharedObjects.getCharset(), "POSN", now, locId, orgId, firstRecKey, recTable, 'A', userId, shopId, posNo }), connection)) {
				return false;
			}
			// Each key costs two sequence values (one DTL, one DATA), so a batch of n keys uses 1
			// + 2n values. For example, 3 keys give 7 values: 1 MAS, 3 DTL and 3 DATA rows.
			for (BigDecimal currRecKey : prepareUploadRecKeyList) {
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currRecKey, recTable }), connection)) {
					return false;
				}
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				// MAIN_FLG is passed here as the char 'N', while the multi-table methods pass the
				// String "N".
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currRecKey, recTable, 'N', now }), connection)) {
					return false;
				}
			}
			// This query runs on the same connection, inside the same open transaction, so it sees
			// the rows just inserted. It only feeds debug logging and does not affect the result.
			final List<Object> list = LocalPersistence.getResultList(SysTransQueueDtl.class, "SELECT REC_TABLE, MAIN_REC_KEY_OLD, MAS_REC_KEY_OLD, REC_KEY_OLD FROM SYS_TRANS_QUEUE_DTL WHERE MAS_REC_KEY = ?", new Object[] { masRecKey }, connection);
			if ((list != null) && (!list.isEmpty())) {
				for (Object dtl : list) {
					LOG.debug("single table dtl recTable:" + ((SysTransQueueDtl) dtl).getRecTable() + ", " + "mainRecKeyOld:" + ((SysTransQueueDtl) dtl).getMainRecKeyOld() + ", " + "masRecKeyOld:" + ((SysTransQueueDtl) dtl).getMasRecKeyOld() + ", " + "recKeyOld:" + ((SysTransQueueDtl) dtl).getRecKeyOld());
				}
			} else {
				LOG.debug("single table dtl list is empty");
			}
			return true;
		} catch (Throwable thr) {
			try {
				// Rollback undoes everything done on this connection since its last commit,
				// including work the caller did before this call.
				connection.rollback();
			} catch (Throwable thr2) {
				LOG.debug("error to execute uploadSingleTableRecord rollback......" + recTable + "\b\n" + thr2);
				EpbSimpleMessenger.showSimpleMessage("error to execute uploadSingleTableRecord rollback......" + recTable);
			}
			LOG.debug("error to execute uploadSingleTableRecord......" + recTable + "\b\n" + thr);
			EpbSimpleMessenger.showSimpleMessage("error to execute uploadSingleTableRecord......" + recTable);
		}
		return false;
	}

	/**
	 * 
	 * @param newDocId
	 *            单据号
	 * @param posRecKey
	 *            主键
	 * @param orgId
	 *            组织
	 * @param locId
	 *            地点
	 * @param shopId
	 *            店铺
	 * @param posNo
	 *            机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadFullPosNormalDocument(String newDocId, BigDecimal posRecKey, String orgId, String locId, String shopId, String posNo, String userId) {
		// Passes checkPay as true, so a document that has lines but no POSPAY rows is rejected and
		// nothing is queued.
		return uploadFullPosNormalDocument(newDocId, posRecKey, true, orgId, locId, shopId, posNo, userId);
	}

	/**
	 * 
	 * @param newDocId
	 *            单据号
	 * @param posRecKey
	 *            主键
	 * @param checkPay
	 *            是否验证 付款
	 * @param orgId
	 *            组织
	 * @param locId
	 *            地点
	 * @param shopId
	 *            店铺
	 * @param posNo
	 *            机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadFullPosNormalDocument(String newDocId, BigDecimal posRecKey, boolean checkPay, String orgId, String locId, String shopId, String posNo, String userId) {
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		try {
			// This connection belongs to this method alone. It is committed only at the success
			// branch below and always released in finally.
			connection = Engine.getAdHocConnection();
			if (connection == null) {
				return false;
			}
			// With auto-commit off, the MAS, DATA and DTL inserts made by the connection-taking
			// overload become visible together at the single commit below.
			connection.setAutoCommit(false);
			List<BigDecimal> prepareNewLineRecKeyList = new ArrayList<BigDecimal>();
			List<BigDecimal> prepareNewPayRecKeyList = new ArrayList<BigDecimal>();
			Map<BigDecimal, BigDecimal> prepareNewDtlRecKeyToLineRecKeyMapping = new HashMap<BigDecimal, BigDecimal>();
			// This read uses the LocalPersistence overload without a connection argument, so it
			// does not go through the ad hoc connection opened above. Lines come in LINE_NO order,
			// and that order is kept in the line key list.
			List<?> entities = LocalPersistence.getResultList(Posline.class, "SELECT REC_KEY FROM POSLINE WHERE MAS_REC_KEY = ? ORDER BY LINE_NO ASC", new Object[] { posRecKey });
			if (entities != null && !entities.isEmpty()) {
				for (Object entity : entities) {
					BigDecimal lineRecKey = ((Posline) entity).getRecKey();
					prepareNewLineRecKeyList.add(lineRecKey);
					// Collects each line's POSLINEDIST keys into a map from detail key to owning
					// line key. Because it is a HashMap, the later iteration does not follow the
					// REC_KEY order of this query.
					List<Object> distEntities = LocalPersistence.getResultList(Poslinedist.class, "SELECT REC_KEY FROM POSLINEDIST WHERE MAS_REC_KEY = ? ORDER BY REC_KEY ASC", new Object[] { lineRecKey });
					if (distEntities != null && !distEntities.isEmpty()) {
						for (Object dist : distEntities) {
							prepareNewDtlRecKeyToLineRecKeyMapping.put(((Poslinedist) dist).getRecKey(), lineRecKey);
						}
					}
				}
				entities = LocalPersistence.getResultList(Pospay.class, "SELECT REC_KEY FROM POSPAY WHERE MAS_REC_KEY = ? ORDER BY LINE_NO ASC", new Object[] { posRecKey });
				// With no pay rows, checkPay true returns false. With checkPay false the upload
				// continues with an empty pay list, and the pay DATA and DTL rows are skipped.
				if (entities == null || entities.isEmpty()) {
					if (checkPay) {
						return false;
					}
				} else {
					for (Object entity : entities) {
						prepareNewPayRecKeyList.add(((Pospay) entity).getRecKey());
					}
					entities.clear();
				}
				// All update, deposit and tax-invoice arguments are null, so only the new-document
				// sections run. A null prepareUpdateMasRecKey also makes isSaleDoc false there.
				boolean uploadResult = uploadFullPosNormalDocument(connection, newDocId, posRecKey, prepareNewLineRecKeyList, prepareNewPayRecKeyList, prepareNewDtlRecKeyToLineRecKeyMapping, null, null, null, null, null, null, null, null, null, orgId, locId, shopId, posNo, userId);
				if (uploadResult) {
					connection.commit();
					return true;
				} else {
					// On a false result nothing is committed. The method does not call rollback
					// and only releases the connection in finally.
					return false;
				}
			} else {
				// A document with no POSLINE rows is never queued, whatever the value of checkPay.
				return false;
			}
		} catch (Throwable throwable) {
			try {
				LOG.error("Fail to exec uploadFullPosNormalDocument", throwable);
				connection.rollback();
				return false;
			} catch (Throwable throwable2) {
				LOG.error("Fail to exec uploadFullPosNormalDocument", throwable2);
				return false;
			}
		} finally {
			release(prepareStatement);
			// release only logs close failures, so the finally block cannot replace the method's
			// return value with an exception.
			release(connection);
		}
	}

	/**
	 * 记录 POSMAS, POSLINE, POSLINEDTL 信息 入 SYS_TRANS_QUEUE_XXX
	 * 
	 * @param connection
	 *            数据库连接
	 * @param newDocId
	 *            单据号
	 * @param prepareNewMasRecKey
	 *            主键
	 * @param prepareNewLineRecKeyList
	 *            POSLINE 主键列表
	 * @param prepareNewPayRecKeyList
	 *            POSPAY 主键列表
	 * @param prepareNewDtlRecKeyToLineRecKeyMapping
	 *            POSLINEDTL 主键到 POSLINE 主键的映射
	 * @param prepareUpdateMasRecKey
	 *            更新 POSMAS 主键
	 * @param prepareUpdateLineRecKeyList
	 *            更新 POSLINE 主键列表
	 * @param prepareUpdatePayRecKeyList
	 *            更新 POSPAY 主键列表
	 * @param prepareNewDepositMasRecKey
	 *            POSDEPOSITMAS 主键
	 * @param prepareNewDepositLineRecKeyList
	 *            POSDEPOSITLINE 主键列表
	 * @param prepareUpdateDepositMasRecKey
	 *            更新 POSDEPOSITMAS 主键
	 * @param prepareUpdateDepositLineRecKeyList
	 *            更新 POSDEPOSITLINE 主键表
	 * @param prepareUpdateTaxinvMasRecKeyList
	 *            更新 POS_TAXINV_MAS 主键列表
	 * @param prepareUpdateTaxinvLineRecKeyMapping
	 *            更新 POS_TAXINV_LINE 主键到 POS_TAXINV_MAS 的映射
	 * @param orgId
	 *            组织
	 * @param locId
	 *            地点
	 * @param shopId
	 *            店铺
	 * @param posNo
	 *            机号
	 * @param userId
	 * @return
	 */
	public static boolean uploadFullPosNormalDocument(final Connection connection, final String newDocId, final BigDecimal prepareNewMasRecKey, final List<BigDecimal> prepareNewLineRecKeyList, final List<BigDecimal> prepareNewPayRecKeyList, final Map<BigDecimal, BigDecimal> prepareNewDtlRecKeyToLineRecKeyMapping, final BigDecimal prepareUpdateMasRecKey, final List<BigDecimal> prepareUpdateLineRecKeyList, final List<BigDecimal> prepareUpdatePayRecKeyList, final BigDecimal prepareNewDepositMasRecKey, final List<BigDecimal> prepareNewDepositLineRecKeyList, final BigDecimal prepareUpdateDepositMasRecKey, final List<BigDecimal> prepareUpdateDepositLineRecKeyList, final List<BigDecimal> prepareUpdateTaxinvMasRecKeyList, final Map<BigDecimal, List<BigDecimal>> prepareUpdateTaxinvLineRecKeyMapping, final String orgId, final String locId, final String shopId, final String posNo, final String userId) {
		// Every queue row written here references the single MAS row created below. Which DATA and
		// DTL rows follow depends on which arguments are non-null or non-empty, and on the sign of
		// prepareNewMasRecKey.
		try {
			LOG.debug("upload Full Pos Normal Document......" + newDocId);
			
			LOG.debug("prepareNewMasRecKey:" + prepareNewMasRecKey);
			LOG.debug("prepareNewLineRecKeyList:" + prepareNewLineRecKeyList);
			if (prepareNewPayRecKeyList != null && !prepareNewPayRecKeyList.isEmpty()) {
				LOG.debug("prepareNewPayRecKeyList:" + prepareNewPayRecKeyList);
			}
			
			if (prepareNewDepositMasRecKey != null) {
				LOG.debug("prepareNewDepositMasRecKey:" + prepareNewDepositMasRecKey);
			}
			if (prepareNewDepositLineRecKeyList != null && !prepareNewDepositLineRecKeyList.isEmpty()) {
				LOG.debug("prepareNewDepositLineRecKeyList:" + prepareNewDepositLineRecKeyList);
			}
            
			// The null-connection check comes after the debug logging, so those log lines appear
			// even when the method then returns false.
			if (connection == null) {
				return false;
			}
			// For example, a new document with a positive key, 2 lines, 1 pay and 3 line details
			// draws 10 sequence values: 1 MAS, 3 DATA and 6 for the details. With a negative key
			// it draws 14, because 4 DTL rows for the master, lines and pay are added.
			BigInteger nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			
			final String recTableMas = "POSMAS";
			final String recTableLine = "POSLINE";
			final String recTablePay = "POSPAY";
			final String recTableDtl = "POSLINEDTL";
			final String recTableDepositMas = "POSDEPOSITMAS";
			final String recTableDepositLine = "POSDEPOSITLINE";
			final String recTableTaxinvMas = "POS_TAXINV_MAS";
			final String recTableTaxinvLine = "POS_TAXINV_LINE";
			
			BigInteger masRecKey = nextSeqTrnKey;
			
			java.util.Date now = new java.util.Date();
			String masSql = "INSERT INTO SYS_TRANS_QUEUE_MAS(REC_KEY, CHARSET, APP_CODE, CREATE_TIME, LOC_ID, ORG_ID, REC_KEY_OLD, REC_TABLE, STATUS, USER_ID, SHOP_ID, POS_NO) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			String detailSql = "INSERT INTO SYS_TRANS_QUEUE_DTL(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_REC_KEY_OLD, MAS_REC_KEY_OLD) VALUES(?, ?, ?, ?, ?, ?)";
			String dataSql = "INSERT INTO SYS_TRANS_QUEUE_DATA(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_FLG, CREATE_TIME) VALUES(?, ?, ?, ?, ?, ?)";
			// The MAS row records the new POSMAS key as REC_KEY_OLD, and that key is also what the
			// later line, pay and detail rows point back to as their parent.
			if (!EpbApplicationUtility.execute(masSql, Arrays.asList(new Object[] { masRecKey, EpbSharedObjects.getCharset(), "POSN", now, locId, orgId, prepareNewMasRecKey, recTableMas, 'A', userId, shopId, posNo }), connection)) {
				return false;
			}
			// 主数据
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			// "N" DATA rows name one record by its own key. The "Y" rows that follow pass the
			// master record key together with a child table name (POSLINE, POSPAY) instead of each
			// child key.
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewMasRecKey, recTableMas, "N", now }), connection)) {
				return false;
			}
			// 行数据
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewMasRecKey, recTableLine, "Y", now }), connection)) {
				return false;
			}
			// 付款
			if (prepareNewPayRecKeyList != null && !prepareNewPayRecKeyList.isEmpty()) {
				// 主数据
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				// The POSPAY DATA row is written only when there is at least one pay key. A null
				// or empty list skips it.
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewMasRecKey, recTablePay, "Y", now }), connection)) {
					return false;
				}
			}
			// DTL rows for the master, the lines and the pays are written only when the new master
			// key is negative. A key of -5 gets them; a key of 5 leaves only the DATA rows above.
			// A null key throws here, and the catch rolls back.
			if (prepareNewMasRecKey.compareTo(BigDecimal.ZERO) < 0) {
				// 主数据
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewMasRecKey, recTableMas, null, null }), connection)) {
					return false;
				}
				// 行数据
				for (BigDecimal currRecKey : prepareNewLineRecKeyList) {
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					// Each line's DTL row carries the master key in both MAIN_REC_KEY_OLD and
					// MAS_REC_KEY_OLD. The line list must be non-null on this branch, or the loop
					// throws and the catch rolls back.
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currRecKey, recTableLine, prepareNewMasRecKey, prepareNewMasRecKey }), connection)) {
						return false;
					}
				}
				// 付款
				if (prepareNewPayRecKeyList != null && !prepareNewPayRecKeyList.isEmpty()) {
					// Pay DTL rows use the same parent layout as the line rows: the master key
					// appears twice.
					for (BigDecimal currPayRecKey : prepareNewPayRecKeyList) {
						// 行数据
						nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
						if (nextSeqTrnKey == null) {
							return false;
						}
						if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currPayRecKey, recTablePay, prepareNewMasRecKey, prepareNewMasRecKey }), connection)) {
							return false;
						}
					}
				}
			}
			// Detail rows are written whatever the sign of the master key. Each detail gets one
			// DATA row and one DTL row, so the map's size times two sequence values are used.
			if (prepareNewDtlRecKeyToLineRecKeyMapping != null && !prepareNewDtlRecKeyToLineRecKeyMapping.isEmpty()) {
				for (BigDecimal currDtlRecKey : prepareNewDtlRecKeyToLineRecKeyMapping.keySet()) {
					// main data
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currDtlRecKey, recTableDtl, "N", now }), connection)) {
						return false;
					}
					// POSLINE
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					// Here MAIN_REC_KEY_OLD is the document master key and MAS_REC_KEY_OLD is the
					// owning line key taken from the map. A detail therefore points to both its
					// document and its line.
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currDtlRecKey, recTableDtl, prepareNewMasRecKey, prepareNewDtlRecKeyToLineRecKeyMapping.get(currDtlRecKey) }), connection)) {
						return false;
					}
				}
			}
			// 主数据
			final boolean isSaleDoc = prepareUpdateMasRecKey != null;
			if (isSaleDoc) {
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUpdateMasRecKey, recTableMas, "N", now }), connection)) {
					return false;
				}
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUpdateMasRecKey, recTableMas, null, null }), connection)) {
					return false;
				}
				// 行数据
				for (BigDecimal currKey : prepareUpdateLineRecKeyList) {
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					// Updated lines each get their own "N" DATA row, unlike new lines, which share
					// one "Y" row keyed by the master.
					if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableLine, "N", now }), connection)) {
						return false;
					}
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableLine, prepareUpdateMasRecKey, prepareUpdateMasRecKey }), connection)) {
						return false;
					}
				}
			}
			// 订金
			if (prepareNewDepositMasRecKey != null) {
			 	//主数据
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				// A new deposit follows the new-document layout: DATA and DTL for its master, one
				// "Y" DATA row for all its lines, then a DTL row per line.
				// prepareNewDepositLineRecKeyList must be non-null here.
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewDepositMasRecKey, recTableDepositMas, "N", now }), connection)) {
					return false;
				}
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewDepositMasRecKey, recTableDepositMas, null, null }), connection)) {
					return false;
				}
				// 行数据
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareNewDepositMasRecKey, recTableDepositLine, "Y", now }), connection)) {
					return false;
				}
				for (BigDecimal currKey : prepareNewDepositLineRecKeyList) {
				 	nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				 	if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableDepositLine, prepareNewDepositMasRecKey, prepareNewDepositMasRecKey }), connection)) {
						return false;
					}
				}
			}
			// An updated deposit writes per-line DATA and DTL rows, like the update block for
			// POSMAS, with the updated deposit master key as both parents.
			if (prepareUpdateDepositMasRecKey != null) {
				//主数据
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUpdateDepositMasRecKey, recTableDepositMas, "N", now }), connection)) {
					return false;
				}
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUpdateDepositMasRecKey, recTableDepositMas, null, null }), connection)) {
					return false;
				}
				// 行数据
				for (BigDecimal currKey : prepareUpdateDepositLineRecKeyList) {
				 	nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				 	if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableDepositLine, "N", now }), connection)) {
						return false;
					}
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableDepositLine, prepareUpdateDepositMasRecKey, prepareUpdateDepositMasRecKey }), connection)) {
						return false;
					}
				}
			}
			// For each tax-invoice master key, its DATA and DTL rows go first, then DATA and DTL
			// rows for each of its lines, with that master key as both parents.
			if (prepareUpdateTaxinvMasRecKeyList != null && !prepareUpdateTaxinvMasRecKeyList.isEmpty()) {
				for (BigDecimal masKey : prepareUpdateTaxinvMasRecKeyList) {
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, masKey, recTableTaxinvMas, "N", now }), connection)) {
						return false;
					}
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, masKey, recTableTaxinvMas, null, null }), connection)) {
						return false;
					}
					// The mapping must hold a list for every master key in the list. A missing
					// entry gives null, the loop below throws, and the catch rolls back the whole
					// batch.
					final List<BigDecimal> taxinvlineKeyList = prepareUpdateTaxinvLineRecKeyMapping.get(masKey);
					for (BigDecimal currKey : taxinvlineKeyList) {
						nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
						if (nextSeqTrnKey == null) {
							return false;
						}
						if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableTaxinvLine, "N", now }), connection)) {
							return false;
						}
						nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
						if (nextSeqTrnKey == null) {
							return false;
						}
						if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableTaxinvLine, masKey, masKey }), connection)) {
							return false;
						}
					}
				}
			}
			
			// This read-back only writes debug logs. An empty result is logged, and true is still
			// returned.
			final List<Object> list = LocalPersistence.getResultList(SysTransQueueDtl.class, "SELECT REC_TABLE, MAIN_REC_KEY_OLD, MAS_REC_KEY_OLD, REC_KEY_OLD FROM SYS_TRANS_QUEUE_DTL WHERE MAS_REC_KEY = ?", new Object[] { masRecKey }, connection);
			if ((list != null) && (!list.isEmpty())) {
				for (Object dtl : list) {
					LOG.debug("dtl recTable:" + ((SysTransQueueDtl) dtl).getRecTable() + ", " + "mainRecKeyOld:" + ((SysTransQueueDtl) dtl).getMainRecKeyOld() + ", " + "masRecKeyOld:" + ((SysTransQueueDtl) dtl).getMasRecKeyOld() + ", " + "recKeyOld:" + ((SysTransQueueDtl) dtl).getRecKeyOld());
				}
			} else {
				LOG.debug("dtl list is empty");
			}
			return true;
		} catch (Throwable thr) {
			try {
				// As in the other connection-taking methods, a thrown error rolls back the
				// caller's whole transaction, not only the rows written by this call.
				connection.rollback();
			} catch (Throwable thr2) {
				LOG.debug("error to execute uploadNormalPosDocument rollback......\b\n" + thr2);
				EpbSimpleMessenger.showSimpleMessage("error to execute uploadNormalPosDocument rollback......");
			}
			LOG.debug("error to execute uploadNormalPosDocument......\b\n" + thr);
			EpbSimpleMessenger.showSimpleMessage("error to execute uploadNormalPosDocument......");
		}
		return false;
	}

	/**
	 * 上传日结单据内容到服务器
	 * 
	 * @param connection
	 * @param prepareUploadMasRecKey
	 * @param prepareUploadDocRecKeyList
	 * @param prepareUploadAmtRecKeyList
	 * @param orgId
	 * @param locId
	 * @param shopId
	 * @param posNo
	 * @param userId
	 * @return
	 */
	public static boolean uploadPosDayEndDocument(final Connection connection, final BigDecimal prepareUploadMasRecKey, final List<BigDecimal> prepareUploadDocRecKeyList, final List<BigDecimal> prepareUploadAmtRecKeyList, String orgId, String locId, String shopId, String posNo, String userId) {
		// Queues one day-close batch: a MAS row and an "N" DATA row for the close master, "Y" DATA
		// rows for its DOC and AMT children, then DTL rows for the master, each doc key and each
		// amount key.
		try {
			LOG.debug("upload PosDay End Document......");
			
			LOG.debug("prepareUploadDocRecKeyList:" + prepareUploadDocRecKeyList);
			LOG.debug("prepareUploadAmtRecKeyList:" + prepareUploadAmtRecKeyList);
            
			if (connection == null) {
				return false;
			}
			// For example, 2 doc keys and 3 amount keys use 1 + 3 + 1 + 2 + 3 = 10 sequence
			// values.
			BigInteger nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			
			final String recTableMas = "POS_DAY_CLOSE_MAS";
			final String recTableDoc = "POS_DAY_CLOSE_DOC";
			final String recTableAmt = "POS_DAY_CLOSE_AMT";
			BigInteger masRecKey = nextSeqTrnKey;
			java.util.Date now = new java.util.Date();
			String masSql = "INSERT INTO SYS_TRANS_QUEUE_MAS(REC_KEY, CHARSET, APP_CODE, CREATE_TIME, LOC_ID, ORG_ID, REC_KEY_OLD, REC_TABLE, STATUS, USER_ID, SHOP_ID, POS_NO) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			String detailSql = "INSERT INTO SYS_TRANS_QUEUE_DTL(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_REC_KEY_OLD, MAS_REC_KEY_OLD) VALUES(?, ?, ?, ?, ?, ?)";
			String dataSql = "INSERT INTO SYS_TRANS_QUEUE_DATA(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_FLG, CREATE_TIME) VALUES(?, ?, ?, ?, ?, ?)";
			if (!EpbApplicationUtility.execute(masSql, Arrays.asList(new Object[] { masRecKey, EpbSharedObjects.getCharset(), "POSN", now, locId, orgId, prepareUploadMasRecKey, recTableMas, 'A', userId, shopId, posNo }), connection)) {
				return false;
			}
			// 主数据
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			// The master record gets one "N" DATA row keyed by its own key.
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadMasRecKey, recTableMas, "N", now }), connection)) {
				return false;
			}
            
			// 行数据
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			// The DOC and AMT "Y" rows both use the master record key and differ only in
			// REC_TABLE. Neither one lists child keys.
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadMasRecKey, recTableDoc, "Y", now }), connection)) {
				return false;
			}
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadMasRecKey, recTableAmt, "Y", now }), connection)) {
				return false;
			}
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			// The master's DTL row leaves both parent columns null, and that is how top-level DTL
			// rows differ from child rows in every method here.
			if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadMasRecKey, recTableMas, null, null }), connection)) {
				return false;
			}
			// Both key lists must be non-null. Empty lists are allowed and simply add no child DTL
			// rows.
			for (BigDecimal currRecKey : prepareUploadDocRecKeyList) {
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currRecKey, recTableDoc, prepareUploadMasRecKey, prepareUploadMasRecKey }), connection)) {
					return false;
				}
			}
			for (BigDecimal currAmtRecKey : prepareUploadAmtRecKeyList) {
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currAmtRecKey, recTableAmt, prepareUploadMasRecKey, prepareUploadMasRecKey }), connection)) {
					return false;
				}
			}
			// Read-back for debug logging only, as in the other batch methods.
			final List<Object> list = LocalPersistence.getResultList(SysTransQueueDtl.class, "SELECT REC_TABLE, MAIN_REC_KEY_OLD, MAS_REC_KEY_OLD, REC_KEY_OLD FROM SYS_TRANS_QUEUE_DTL WHERE MAS_REC_KEY = ?", new Object[] { masRecKey }, connection);
			if ((list != null) && (!list.isEmpty())) {
				for (Object dtl : list) {
					LOG.debug("day end dtl recTable:" + ((SysTransQueueDtl) dtl).getRecTable() + ", " + "mainRecKeyOld:" + ((SysTransQueueDtl) dtl).getMainRecKeyOld() + ", " + "masRecKeyOld:" + ((SysTransQueueDtl) dtl).getMasRecKeyOld() + ", " + "recKeyOld:" + ((SysTransQueueDtl) dtl).getRecKeyOld());
				}
			} else {
				LOG.debug("day end dtl list is empty");
			}
			return true;
		} catch (Throwable thr) {
			try {
				// The log and message text here are the same as in uploadFullPosNormalDocument's
				// handler.
				connection.rollback();
			} catch (Throwable thr2) {
				LOG.debug("error to execute uploadNormalPosDocument rollback......\b\n" + thr2);
				EpbSimpleMessenger.showSimpleMessage("error to execute uploadNormalPosDocument rollback......");
			}
			LOG.debug("error to execute uploadNormalPosDocument......\b\n" + thr);
			EpbSimpleMessenger.showSimpleMessage("error to execute uploadNormalPosDocument......");
		}
		return false;
	}

	/**
	 * Queues a new tax invoice, and optionally an updated one, in one batch. The new master gets
	 * DATA "N", a "Y" line DATA row and DTL rows for itself and each new line. The updated master
	 * gets only a DATA row, and each of its lines gets DATA and DTL rows. Unlike the other batch
	 * methods, it does no read-back logging.
	 */
	public static boolean uploadPosTaxinvDocument(final Connection connection, final BigDecimal prepareUploadNewMasRecKey, final List<BigDecimal> prepareUploadNewLineRecKeyList, final BigDecimal prepareUploadUpdateMasRecKey, final List<BigDecimal> prepareUploadUpdateLineRecKeyList, final String orgId, final String locId, final String shopId, final String posNo, final String userId) {
		try {
			LOG.debug("upload Pos Taxinv Document......");
			
			LOG.debug("prepareUploadLineRecKeyList:" + prepareUploadNewLineRecKeyList);
            
			if (connection == null) {
				return false;
			}
			BigInteger nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			
			final String recTableMas = "POS_TAXINV_MAS";
			final String recTableLine = "POS_TAXINV_LINE";
			BigInteger masRecKey = nextSeqTrnKey;
			java.util.Date now = new java.util.Date();
			String masSql = "INSERT INTO SYS_TRANS_QUEUE_MAS(REC_KEY, CHARSET, APP_CODE, CREATE_TIME, LOC_ID, ORG_ID, REC_KEY_OLD, REC_TABLE, STATUS, USER_ID, SHOP_ID, POS_NO) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			String detailSql = "INSERT INTO SYS_TRANS_QUEUE_DTL(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_REC_KEY_OLD, MAS_REC_KEY_OLD) VALUES(?, ?, ?, ?, ?, ?)";
			String dataSql = "INSERT INTO SYS_TRANS_QUEUE_DATA(MAS_REC_KEY, REC_KEY, REC_KEY_OLD, REC_TABLE, MAIN_FLG, CREATE_TIME) VALUES(?, ?, ?, ?, ?, ?)";
			// The MAS row's REC_KEY_OLD is the new invoice key, even when the batch also carries
			// an updated invoice.
			if (!EpbApplicationUtility.execute(masSql, Arrays.asList(new Object[] { masRecKey, EpbSharedObjects.getCharset(), "POSN", now, locId, orgId, prepareUploadNewMasRecKey, recTableMas, 'A', userId, shopId, posNo }), connection)) {
				return false;
			}
			// 主数据
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadNewMasRecKey, recTableMas, "N", now }), connection)) {
				return false;
			}
			// 行数据
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			// A single "Y" DATA row stands for all new lines, keyed by the new master key.
			if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadNewMasRecKey, recTableLine, "Y", now }), connection)) {
				return false;
			}
			nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
			if (nextSeqTrnKey == null) {
				return false;
			}
			if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadNewMasRecKey, recTableMas, null, null }), connection)) {
				return false;
			}
			// prepareUploadNewLineRecKeyList must be non-null, or the loop throws and the catch
			// rolls back.
			for (BigDecimal currRecKey : prepareUploadNewLineRecKeyList) {
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currRecKey, recTableLine, prepareUploadNewMasRecKey, prepareUploadNewMasRecKey }), connection)) {
					return false;
				}
			}
			// The update section runs only with a non-null update master key, and then
			// prepareUploadUpdateLineRecKeyList must also be non-null.
			if (prepareUploadUpdateMasRecKey != null) {
				nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
				if (nextSeqTrnKey == null) {
					return false;
				}
				if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, prepareUploadUpdateMasRecKey, recTableMas, "N", now }), connection)) {
					return false;
				}
				// Each updated line gets its own DATA row plus a DTL row, with the updated master
				// key as both MAIN_REC_KEY_OLD and MAS_REC_KEY_OLD.
				for (BigDecimal currKey : prepareUploadUpdateLineRecKeyList) {
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(dataSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableLine, "N", now }), connection)) {
						return false;
					}
					nextSeqTrnKey = TransferProcessHelper.getNextSeqTrnKey(connection);
					if (nextSeqTrnKey == null) {
						return false;
					}
					if (!EpbApplicationUtility.execute(detailSql, Arrays.asList(new Object[] { masRecKey, nextSeqTrnKey, currKey, recTableLine, prepareUploadUpdateMasRecKey, prepareUploadUpdateMasRecKey }), connection)) {
						return false;
					}
				}
			}
			return true;
		} catch (Throwable thr) {
			try {
				// Rollback covers every insert on the caller's connection since its last commit.
				connection.rollback();
			} catch (Throwable thr2) {
				LOG.debug("error to execute uploadPosTaxinvDocument rollback......\b\n" + thr2);
				EpbSimpleMessenger.showSimpleMessage("error to execute uploadPosTaxinvDocument rollback......");
			}
			LOG.debug("error to execute uploadPosTaxinvDocument......\b\n" + thr);
			EpbSimpleMessenger.showSimpleMessage("error to execute uploadPosTaxinvDocument......");
		}
		return false;
	}

	/**
	 * 通用每日结算日志上传.
	 * @param logList
	 * @param docDate
	 * @param transType 
	 * @param orgId
	 * @param locId
	 * @param shopId
	 * @param posNo
	 * @param userId
	 */
	public static void createAndUploadPosDayApiLog(List<PosPayApiLog> logList, String docDate, String transType, String orgId, String locId, String shopId, String posNo, String userId) {
		// Fills in and persists a list of pay API log beans, then queues them, all on one ad hoc
		// connection that commits only when both steps succeed. Failures are logged and never
		// thrown.
		try {
			//保持在本机
			List<Object> entities = new ArrayList<Object>();
			// A null or empty list returns before any connection is opened.
			if (logList == null || logList.isEmpty()) {
				return;
			}
			Connection connection = null;
            PreparedStatement prepareStatement = null;
            try {
            	// If getAdHocConnection returns null, setAutoCommit throws. The inner catch's
            	// connection.rollback() then throws as well, and the outer catch logs it.
            	connection = Engine.getAdHocConnection();
				connection.setAutoCommit(false);
				// Keys are the negated current millisecond count plus the bean's index. For
				// example, a count of 5000 with three beans gives -5000, -4999 and -4998. Keys
				// stay negative while the list is shorter than that count.
				long initRecKey = - 1L * System.currentTimeMillis();
				List<BigDecimal> prepareNewRecKeyList = new ArrayList<BigDecimal>();
				int i = 0;
				for (PosPayApiLog posPayApiLog : logList) {
					BigDecimal recKey = new BigDecimal(initRecKey + (i++));
					prepareNewRecKeyList.add(recKey);
					// These setters overwrite fields on the caller's beans, so after the call the
					// caller's objects carry the generated keys and the given org, location, shop
					// and POS values.
					posPayApiLog.setRecKey(recKey);
					posPayApiLog.setOrgId(orgId);
					posPayApiLog.setLocId(locId);
					posPayApiLog.setShopId(shopId);
					posPayApiLog.setPosNo(posNo);
					posPayApiLog.setDocDate(docDate);
					// A null or empty docId falls back to docDate, so every persisted log has a
					// document id.
					if (posPayApiLog.getDocId() == null || posPayApiLog.getDocId().length() == 0) {
						posPayApiLog.setDocId(docDate);
					}
					// Only the first character of transType is stored. A null transType stores
					// null. An empty string throws, which is caught and rolled back.
					posPayApiLog.setTransType(transType == null ? null : transType.charAt(0));
					posPayApiLog.setCreateUserId(userId);
					entities.add(posPayApiLog);
				}

				// The beans are persisted on the same uncommitted connection. A false result rolls
				// back and returns before any queue rows are written.
				final boolean insertPosPayApiLog = EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(entities, connection);
				
				if (!insertPosPayApiLog) {
					connection.rollback();
					return;
				}
				// The queue batch uses the same keys and connection as the persisted beans, so a
				// queuing failure rolls back the log rows too.
				if (!PosUploadDataToServer.uploadPosDayApiLog(connection, prepareNewRecKeyList, orgId, locId, shopId, posNo, userId)) {
					connection.rollback();
					return;
				}
				// The single commit makes the log rows and their SYS_TRANS_QUEUE rows visible
				// together.
				connection.commit();
            } catch (Throwable throwable) {
                // This rollback is not guarded. If it throws, that error skips the log call below
                // and reaches the outer catch, after the finally block has released the
                // connection.
                connection.rollback();
                LOG.error("Record audit track failed!", throwable);
            } finally {
                release(prepareStatement);
                release(connection);
            }
		} catch (Throwable throwable) {
			// Catches errors raised by the inner catch, so this method never throws to its caller.
			LOG.error("Record audit track failed!", throwable);
		}
	}
	
	/**
     * Releases database resources.
     */
    public static void release(Object resource) {
        // Accepts any object: Statement, ResultSet and Connection are closed, and null or other
        // types are ignored, so callers can pass variables that were never assigned.
        try {
            // Only one branch runs per call. When a statement and a connection are both released,
            // the caller decides the order, and the methods here release the statement first.
            if (resource instanceof Statement) {
                ((Statement)resource).close();
            } else if (resource instanceof ResultSet) {
                ((ResultSet)resource).close();
            } else if (resource instanceof Connection) {
                ((Connection)resource).close();
            }
        } catch (Throwable throwable) {
            // Close failures are logged at error level and swallowed, so a failed close cannot
            // hide the result or exception of the finally block that called it.
            LOG.error("release failed!", throwable);
        }
    }
	
	/**
	 * Catch blocks in the batch methods log at debug level. Their failures reach the log only when
	 * debug is enabled for this class, but the user always sees the message box.
	 */
	private final static Log LOG = LogFactory.getLog(PosUploadDataToServer.class);

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) throws Throwable {
	}
}
