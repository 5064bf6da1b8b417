// Replacement for the app's outside hosts, which can't be reached here: the query API
// (api.wolframalpha.com, http and https) and the feedback host (feedback.example, https).
// It computes each derivative or integral with nerdamer, answers the JSON that the app reads, serves
// a PNG of each result line, and appends each feedback to a file. The hosts file stubs/hosts points
// those names at 127.0.0.1. Start: node stubs/server.js (after a Maven build has made target/certs).
const fs = require('fs');
const http = require('http');
const https = require('https');
const path = require('path');
const nerdamer = require('nerdamer');
require('nerdamer/Calculus');
require('nerdamer/Algebra');
const PImage = require('pureimage');
const { toNerdamer } = require('../src/main/assets/keypad.js');

const root = path.join(__dirname, '..');
const feedbackFile = process.env.FEEDBACK_FILE || path.join(root, 'target', 'feedback.txt');
const font = PImage.registerFont(process.env.FONT_FILE || '/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf', 'DejaVu Sans');
font.loadSync();

/** Reads D[expr,x], D[expr,{x,n}], "integrate expr,x" or "integrate expr,x,lb,ub"; gives the pods' lines. */
function compute(input) {
    let m = /^D\[(.+),\{(\w+),(\d+)\}\]$/.exec(input) || /^D\[(.+),(\w+)\]$/.exec(input);
    if (m) {
        const order = Number(m[3] || 1);
        const result = nerdamer.diff(toNerdamer(m[1]), m[2], order).toString();
        const d = order > 1 ? `d^${order}/d${m[2]}^${order}` : `d/d${m[2]}`;
        return [['Input', `${d} (${m[1]})`], ['Derivative', `${d} (${m[1]}) = ${result}`]];
    }
    m = /^integrate (.+?),(\w+)(?:,([^,]+),([^,]+))?$/.exec(input);
    if (!m) return null;
    if (m[3] !== undefined) {
        const result = nerdamer.defint(toNerdamer(m[1]), toNerdamer(m[3]), toNerdamer(m[4]), m[2]);
        return [['Input', `integral from ${m[3]} to ${m[4]} of ${m[1]} d${m[2]}`],
            ['Definite integral', `= ${result.text('fractions')}`]];
    }
    const result = nerdamer.integrate(toNerdamer(m[1]), m[2]).toString();
    if (result.includes('integrate(')) return null;
    return [['Input', `integral of ${m[1]} d${m[2]}`], ['Indefinite integral', `${result} + constant`]];
}

function query(params, base) {
    let lines = null;
    try {
        lines = compute(params.get('input') || '');
    } catch (e) {
        lines = null;
    }
    if (!params.get('appid') || !lines) return { queryresult: { success: false, error: false, pods: [] } };
    const image = params.get('format') === 'image';
    return {
        queryresult: {
            success: true,
            pods: lines.map(([title, text]) => ({
                title,
                subpods: [image ? { img: imageOf(text, base) } : { plaintext: text }],
            })),
        },
    };
}

function imageOf(text, base) {
    const width = Math.max(40, Math.ceil(text.length * 9) + 16);
    const height = 32;
    return { src: `${base}/v2/image?text=${encodeURIComponent(text)}&w=${width}&h=${height}`, width, height };
}

async function png(params, res) {
    const width = Number(params.get('w')) || 200, height = Number(params.get('h')) || 32;
    const img = PImage.make(width, height);
    const ctx = img.getContext('2d');
    ctx.fillStyle = '#ffffff';
    ctx.fillRect(0, 0, width, height);
    ctx.fillStyle = '#000000';
    ctx.font = "15px 'DejaVu Sans'";
    ctx.fillText(params.get('text') || '', 8, height - 10);
    res.writeHead(200, { 'Content-Type': 'image/png' });
    await PImage.encodePNGToStream(img, res);
}

function handle(scheme) {
    return (req, res) => {
        const url = new URL(req.url, `${scheme}://${req.headers.host || 'localhost'}`);
        const json = (status, body) => {
            res.writeHead(status, { 'Content-Type': 'application/json', 'Access-Control-Allow-Origin': '*' });
            res.end(JSON.stringify(body));
        };
        if (req.method === 'GET' && url.pathname === '/v2/query') {
            json(200, query(url.searchParams, url.origin));
        } else if (req.method === 'GET' && url.pathname === '/v2/image') {
            png(url.searchParams, res).catch(() => res.end());
        } else if (req.method === 'POST' && url.pathname === '/frontend/submitfeedback2') {
            let body = '';
            req.on('data', chunk => (body += chunk));
            req.on('end', () => {
                const form = new URLSearchParams(body);
                if (!form.get('fb')) return json(400, { success: false });
                fs.mkdirSync(path.dirname(feedbackFile), { recursive: true });
                fs.appendFileSync(feedbackFile, JSON.stringify({ fb: form.get('fb'), ak: form.get('ak'), fd: form.get('fd') }) + '\n');
                json(200, { success: true });
            });
        } else {
            json(404, { error: 'not found' });
        }
    };
}

const host = process.env.HOST || '127.0.0.1';
http.createServer(handle('http')).listen(Number(process.env.HTTP_PORT || 80), host);
https.createServer({
    key: fs.readFileSync(path.join(root, 'target', 'certs', 'key.pem')),
    cert: fs.readFileSync(path.join(root, 'target', 'certs', 'cert.pem')),
}, handle('https')).listen(Number(process.env.HTTPS_PORT || 443), host, () => console.log('replacement server listening'));
