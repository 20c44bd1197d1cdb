# Writes src/main/assets/config/protocol/ProtocolInfo.xml: every request class of the tree (simple
# name) with its path on the back-end stand-in (/api/<name without "Request">) and the response
# class that parses the reply (same package, Request -> Response/Reponse, else EXTRA below).
# Run from the project root after adding request classes: python3 stubs/server/protocol_info.py
import os,re,sys,collections
root='src/main/java'
classes={}  # simple -> list of (fqcn, extends, abstract, path)
for dp,dn,fn in os.walk(root):
    for f in fn:
        if not f.endswith('.java'): continue
        p=os.path.join(dp,f); s=open(p,encoding='utf-8',errors='ignore').read()
        pk=re.search(r'^package\s+([\w.]+);',s,re.M)
        m=re.search(r'public\s+(abstract\s+)?class\s+(\w+)(?:<[^>]*>)?\s+extends\s+([\w.]+)',s)
        if not m or not pk: continue
        classes.setdefault(m.group(2),[]).append((pk.group(1)+'.'+m.group(2),m.group(3).split('.')[-1],bool(m.group(1)),p))
REQROOTS={'ProtocolRequest'}
def isreq(name,seen=()):
    if name in REQROOTS: return True
    if name in seen or name not in classes: return False
    return any(isreq(e[1],seen+(name,)) for e in classes[name])
RESPROOTS={'ProtocolResponse'}
def isresp(name,seen=()):
    if name in RESPROOTS: return True
    if name in seen or name not in classes: return False
    return any(isresp(e[1],seen+(name,)) for e in classes[name])
out=[]
for name,lst in sorted(classes.items()):
    for fq,ext,ab,p in lst:
        if ab or not isreq(name): continue
        pk=fq.rsplit('.',1)[0]; base=name[:-7] if name.endswith('Request') else name
        cands=[base+'Response',base+'Reponse',base+'Resp',base+'Respone']
        resp=None
        for c in cands:
            for e in classes.get(c,[]):
                if e[0].rsplit('.',1)[0]==pk: resp=e[0]
        if not resp:
            for c in cands:
                if c in classes and len(classes[c])>=1: resp=classes[c][0][0]; break
        out.append((name,fq,resp,p))

# ---- write the ProtocolInfo.xml
EXTRA={  # request simple name -> response fqcn, where the name rule doesn't find it
 'FacebookLoginRequest':'com.calrovia.businesslogic.account.protocol.LSLoginResponse',
 'GoogleLoginRequest':'com.calrovia.businesslogic.account.protocol.LSLoginResponse',
 'QQLoginRequest':'com.calrovia.businesslogic.account.protocol.LSLoginResponse',
 'WeixinLoginRequest':'com.calrovia.businesslogic.account.protocol.LSLoginResponse',
 'CheckAuthCodeRequest':'com.calrovia.component.usermanager.protocol.sms_service.CheckCodeResponse',
 'SyncDeviceLastTimeRequest':'com.calrovia.component.devicemanager.protocol.SetUnitResponse',
 'GetDoctorAndQrRlationRequest':'gz.calrovia.weidong.logic.doctor.protocol.GetDoctorsAndQrRlationResponse',
}
PREFER='com.calrovia.component.usermanager.protocol'  # of two same-named requests, the one mapped
SKIP={'BaseAppRequest','BaseCodeRequest','BaseDownloadRequest','BaseGroupRequest','BaseHealthRequest','BaseJSONRequest','BaseLSRequest','LSUploadFileRequest','UploadFileRequest','BaseBusinessLogicRequest'}
import xml.sax.saxutils as X
rows={}
for name,fq,resp,p in out:
    if name in SKIP: continue
    if name in rows and not fq.startswith(PREFER): continue
    r=EXTRA.get(name,resp)
    if r is None:
        # a response class that isn't in the tree yet: same package, Request -> Response
        r=fq.rsplit('.',1)[0]+'.'+name[:-7]+'Response'
    url='/api/'+name[:-7] if name.endswith('Request') else '/api/'+name
    if 'fitbit' in fq and name.startswith('LSLog'):
        url='http://localhost:18765/fitbit/%s/'+name[:-7]
    rows[name]=(url,r)
with open('src/main/assets/config/protocol/ProtocolInfo.xml','w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Each request class (simple name) with the path on the server (after url_domain) and the\n     response class that parses the reply. Generated from the request classes in the tree. -->\n<protocols>\n')
    for name in sorted(rows):
        u,r=rows[name]
        f.write('    <protocol name="%s" url="%s" response="%s"/>\n'%(name,X.escape(u),r))
    f.write('</protocols>\n')
print(len(rows),'protocols', file=sys.stderr)
